/*
 * When run, opens the system screen for choosing location sources, using the framework's settings
 * action.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Intent;

final class LocationSettingsRunnable implements Runnable {
    final HappeningMap map;

    LocationSettingsRunnable(HappeningMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        this.map.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
