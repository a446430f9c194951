// Stand-in for the GCM client library (com.google.android.gcm): keeps the registration id in its own preferences; never contacts Google.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";
    private static final String REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
    }

    /** Makes no id: only an intent handed to the GCMBaseIntentService stores one. */
    public static void register(Context context, String... senderIds) {
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REG_ID, regId).commit();
    }
}
