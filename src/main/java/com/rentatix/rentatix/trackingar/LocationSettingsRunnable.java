package com.rentatix.rentatix.trackingar;

import android.content.Intent;

/**
 * Opens the system location settings.
 */
final class LocationSettingsRunnable implements Runnable {
    final TrackingActivity activity;

    /**
     * Construct a {@code LocationSettingsRunnable}.
     * @param activity The tracking activity.
     */
    LocationSettingsRunnable(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The action string is the platform's location source settings screen.
        activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
