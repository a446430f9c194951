package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

public class RentatixCustomIntentFactory extends RentatixIntentFactory {

    /**
     * Ensure instantiation of this class is impossible
     */
    private RentatixCustomIntentFactory() {
    }

    /**
     * Create a launch intent and load the given key into its launch options.
     *
     * @param context context where intent will be used
     * @param username user's username
     * @param password user's password
     * @param liscenseKey key loaded into the launch options
     * @return intent that can be used to launch the main activity
     */
    public static Intent getRentatixLaunchIntent(Context context, String username, String password, int liscenseKey)
        throws RentatixLaunchException {
        // get basic intent
        Intent i = RentatixIntentFactory.getRentatixLaunchIntent(context, username, password);

        // load key into the launch options
        LaunchOptions opts = i.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        // Expects the base intent to carry launch options under this extra; if it is absent opts
        // is null and this throws.
        opts.loadKey(context, liscenseKey);

        return i;
    }

    /**
     * Only allowed when AppConfig.customButtonImages is set; otherwise throws
     * UnsupportedOperationException.
     */
    public static void setCustomButtonImage(Intent i, RentatixButtonType type, int resourceId) {
        if (!AppConfig.customButtonImages) {
            throw new UnsupportedOperationException("Invalid permissions");
        }
        LaunchOptions opts = i.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        opts.setCustomImage(type, resourceId);
        // The extra is written back so the intent holds the modified options.
        i.putExtra("com.rentatix.rentatix.launchOptions", opts);
    }
}
