package com.rentatix.rentatix.trackingar;

import android.content.Intent;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.addaura.SelectAugmentationActivity;
import com.rentatix.rentatix.channellist.RegisterActivity;

/**
 * Opens the augmentation selection, or the registration screen first when needed.
 */
final class AddAuraRunnable implements Runnable {
    final TrackingActivity activity;
    final boolean forceRegistration;
    final boolean registrationRequired;

    /**
     * Construct an {@code AddAuraRunnable}.
     * @param activity The tracking activity.
     * @param forceRegistration Whether the registration screen must be shown.
     * @param registrationRequired Whether adding an aura needs a registered user.
     */
    AddAuraRunnable(final TrackingActivity activity, final boolean forceRegistration,
            final boolean registrationRequired) {
        this.activity = activity;
        this.forceRegistration = forceRegistration;
        this.registrationRequired = registrationRequired;
    }

    @Override
    public void run() {
        // Forced registration always wins; otherwise the registration screen is shown only when
        // registration is required and the user is not registered.
        if (!forceRegistration
                && (!registrationRequired || DataManager.getInstance().getSession().isRegistered())) {
            Intent intent = new Intent(activity, SelectAugmentationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Both branches use request code 1, so the result handler cannot tell which screen
            // returned by that code alone.
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(activity, RegisterActivity.class);
            // This extra tells the registration screen that it was opened from tracking.
            intent.putExtra("isFromTrackingActivity", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivityForResult(intent, 1);
        }
    }
}
