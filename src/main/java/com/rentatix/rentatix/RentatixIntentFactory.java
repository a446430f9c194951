package com.rentatix.rentatix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraPreview2;

/**
 * Creates the intents for initialising Rentatix.
 */
public class RentatixIntentFactory {

    protected RentatixIntentFactory() {

    }

    /**
     * Legacy overload; the last parameter is ignored.
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(final Context context, final String userAgent, final String version, final boolean stitchTogetherImages)
            throws RentatixLaunchException {
        return getRentatixLaunchIntent(context, userAgent, version);
    }

    /**
     * Returns an intent which launches SetupActivity with the given options.
     */
    public static Intent getRentatixLaunchIntent(final Context context, final String userAgent, final String version) throws RentatixLaunchException {

        // Defaults to true so that a camera access failure below does not block launch.
        boolean deviceSupportsRentatix = true;

        try {
            deviceSupportsRentatix = deviceSupportsRentatix(context);
        } catch (RentatixLaunchException e) {
            // a camera access failure does not rule the device out
        }

        if (!deviceSupportsRentatix) {
            throw new RentatixDeviceException();
        }

        final LaunchOptions userOptions = new LaunchOptions();
        try {
            userOptions.setUserAgent(userAgent);
            userOptions.setVersion(version);
        } catch (IllegalArgumentException e) {
            throw new RentatixLaunchException("Invalid Parameters", e);
        }
        final Intent i = new Intent(context, SetupActivity.class);
        i.putExtra("com.rentatix.rentatix.launchOptions", userOptions);

        return i;

    }

    /**
     * Sets the resource to use for offline data.
     */
    public static void setOfflineDataResource(final Intent aIntent, final int aResourceInt) {

        // Expects an intent from getRentatixLaunchIntent; without the launch options extra this
        // throws a NullPointerException.
        final LaunchOptions options = aIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        options.setOrientation(aResourceInt);
        // The options are put back so the changed value is stored in the intent.
        aIntent.putExtra("com.rentatix.rentatix.launchOptions", options);
    }

    public static void setCustomOverlayResource(final Intent aIntent, final int aResourceInt) {

        final LaunchOptions options = aIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        options.setCustomOverlay(aResourceInt);
        aIntent.putExtra("com.rentatix.rentatix.launchOptions", options);

    }

    /**
     * Preloads Rentatix using the launch options in an intent returned from getRentatixLaunchIntent.
     */
    public static void startRentatixPreload(final Context context, Intent intent, RentatixSetupCallback callback) {
        // A null intent fails early with a clear message rather than inside DataManager.
        if (intent == null) {
            throw new NullPointerException("Invalid intent");
        }
        final LaunchOptions options = intent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        DataManager dataManager = DataManager.getOrCreate(context);
        dataManager.initialise(options, callback);
    }

    /**
     * Checks if this device is supported by Rentatix.
     *
     * This is called by getRentatixLaunchIntent.
     *
     * @return true if the device meets Rentatix's requirements and false otherwise
     */
    public static boolean deviceSupportsRentatix(final Context context) throws RentatixLaunchException {
        boolean result = false;
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        final PackageManager packageManager = context.getPackageManager();

        try {
            // Requires at least Android 2.2, OpenGL ES 2.0 (0x20000), location and camera
            // features, and a usable preview size.
            result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO 
            && info.reqGlEsVersion >= 0x20000 
            && packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION) 
            && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            && CameraPreview2.chooseBestPreviewSize(context) != null;
        } catch (RentatixNumberedException e) {
            // No suitable preview size means the device is unsupported; any other camera error is
            // passed on as a launch failure.
            if (e.getMsgId() == R.string.rentatix_noPreviewSizeError) {
                result = false;
            } else {
                throw new RentatixLaunchException("Unable to access camera");
            }
        } catch (ExceptionInInitializerError e) {
            // ignored
        } catch (NoClassDefFoundError e) {
            // ignored
        }

        return result;
    }

}
