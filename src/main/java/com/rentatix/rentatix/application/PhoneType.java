package com.rentatix.rentatix.application;

import android.os.Build;

/**
 * Known types of phones. Includes device rules etc.
 */
public enum PhoneType {
    HTC_DESIRE                  (false),    // HTC Desire || HD2 Sensation || HTC HD2 || HTC Runnymede
    HTC_DESIRE_HD               (false),    // Desire HD || HTC Desire HD || HTC Desire HD A9191
    HTC_ONE_X                   (false),    // HTC One X
    SAMSUNG_GALAXY_I9000        (true),     // GT-I9000 || GT-I9000B || GT-I9000M || GT-I9000T || SGH-I897
    SAMSUNG_GALAXY_S2           (false),    // GT-I9100 || GT-I9100M || GT-I9100P || GT-I9100T || SC-02C || SHW-M250K || SHW-M250L || SHW-M250S
    SAMSUNG_GALAXY_S3           (false),    // GT-I9300 || GT-I9300T
    NEXUS_S                     (false),    // Nexus S || Nexus S 4G
    GOOGLE_NEXUS                (false),    // Galaxy Nexus
    GALAXY_TAB                  (true),     // GT-P1000 || GT-P1000L || GT-P1000N || SGH-T849
    SAMSUNG_GALAXY_TAB_101      (false),    // GT-P7510
    MILESTONE2                  (true),     // MotoA953 || A953
    XOOM                        (false),    // Xoom || MZ601 || MZ604 || MZ606
    HTC_SENSATION_XE            (false),    // HTC Sensation XE with Beats Audio Z715e || HTC Sensation XE with Beats Audio || HTC Sensation Z710e || HTC Sensation 4G
    HTC_EVO                     (false),    // PC36100
    HTC_SENSATION_Z710E         (false),    // HTC Sensation Z710e || HTC Sensation Z710a || HTC Sensation Z710e with Beats Audio || HTC-Z710a || HTC Sensation || Sensation
    SONY_XPERIA                 (false),    // X10i || X10a
    SONY_XPERIA_S               (false),    // LT26i
    NEC_N01D                    (false),    // N-01D
    NEC_N06C                    (false),    // N-06C
    NEC_N06D                    (false),    // N-06D

    /**
     * The catch-all is marked true, so any unrecognised device is handled as having a broken YCC
     * driver. Only the I9000, Galaxy Tab and Milestone 2 share that flag among the named models.
     */
    OTHER_PHONE                 (true);     // the catch-all bin

    // The constructor: determine any properties specific to the given device
    PhoneType(final boolean hasBrokenYccDriver) {
        // The flag is fixed per constant when the enum loads and cannot change afterwards.
        this.hasBrokenYccDriver = hasBrokenYccDriver;
    }

    // Device properties, set per phone type through the constructor
    private final boolean hasBrokenYccDriver;

    /**
     * Callers get the value fixed in this constant's declaration; when the model is not
     * recognised, that is the OTHER_PHONE value, true.
     */
    public final boolean hasBrokenYccDriver() {
        return hasBrokenYccDriver;
    }

    // NOTE: cache the result if used excessively
    public static PhoneType detectPhoneType() {
        // Every call walks the whole chain again, because nothing here stores the result.
        final String model = Build.MODEL;

        // Matching is exact and case-sensitive, so a model string with a different case, extra
        // spaces or a new suffix falls through to OTHER_PHONE. A null model never matches either.
        if ("HTC Desire".equals(model)) {
            return HTC_DESIRE;
        } else if ("HD2 Sensation".equals(model)
                || "HTC HD2".equals(model)
                || "HTC Runnymede".equals(model)) {
            return HTC_DESIRE;
        } else if ("PC36100".equals(model)) {
            return HTC_EVO;
        } else if ("Desire HD".equals(model)
                || "HTC Desire HD".equals(model)
                || "HTC Desire HD A9191".equals(model)) {
            return HTC_DESIRE_HD;
        } else if ("HTC One X".equals(model)) {
            return HTC_ONE_X;
        } else if ("GT-I9000".equals(model)
                || "GT-I9000B".equals(model)
                || "GT-I9000M".equals(model)
                || "GT-I9000T".equals(model)
                || "SGH-I897".equals(model)) {
            return SAMSUNG_GALAXY_I9000;
        } else if ("GT-I9100".equals(model)
                || "GT-I9100M".equals(model)
                || "GT-I9100P".equals(model)
                || "GT-I9100T".equals(model)
                || "SC-02C".equals(model)
                || "SHW-M250K".equals(model)
                || "SHW-M250L".equals(model)
                || "SHW-M250S".equals(model)) {
            return SAMSUNG_GALAXY_S2;
        } else if ("GT-I9300".equals(model) || "GT-I9300T".equals(model)) {
            return SAMSUNG_GALAXY_S3;
        } else if ("GT-P7510".equals(model)) {
            return SAMSUNG_GALAXY_TAB_101;
        } else if ("Nexus S".equals(model) || "Nexus S 4G".equals(model)) {
            return NEXUS_S;
        } else if ("Galaxy Nexus".equals(model)) {
            return GOOGLE_NEXUS;
        } else if ("GT-P1000".equals(model)
                || "GT-P1000L".equals(model)
                || "GT-P1000N".equals(model)
                || "SGH-T849".equals(model)) {
            return GALAXY_TAB;
        } else if ("MotoA953".equals(model) || "A953".equals(model)) {
            return MILESTONE2;
        } else if ("Xoom".equals(model)
                || "MZ601".equals(model)
                || "MZ604".equals(model)
                || "MZ606".equals(model)) {
            return XOOM;
        } else if ("HTC Sensation XE with Beats Audio Z715e".equals(model)
                || "HTC Sensation XE with Beats Audio".equals(model)
                || "HTC Sensation Z710e".equals(model)
                || "HTC Sensation 4G".equals(model)) {
            return HTC_SENSATION_XE;
        } else if ("HTC Sensation Z710e".equals(model)
                || "HTC Sensation Z710a".equals(model)
                || "HTC Sensation Z710e with Beats Audio".equals(model)
                || "HTC-Z710a".equals(model)
                || "HTC Sensation".equals(model)
                || "Sensation".equals(model)) {
            return HTC_SENSATION_Z710E;
        } else if ("X10i".equals(model)
                || "X10a".equals(model)) {
            return SONY_XPERIA;
        } else if ("LT26i".equals(model)) {
            return SONY_XPERIA_S;
        } else if ("N-01D".equals(model)) {
            return NEC_N01D;
        } else if ("N-06C".equals(model)) {
            return NEC_N06C;
        } else if ("N-06D".equals(model)) {
            return NEC_N06D;
        } else {
            // Any device not listed above lands here and so reports a broken YCC driver.
            return OTHER_PHONE;
        }
    }

}
