/*
 * Reads the last fix from the map's location overlay and, when there is one, hands it as a
 * GeoPoint to the UI thread for centring; with no fix it does nothing.
 */
package com.rentatix.rentatix.happeningmap;

import android.location.Location;

import com.google.android.maps.GeoPoint;

final class LocateRunnable implements Runnable {
    final HappeningMap map;

    LocateRunnable(HappeningMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        Location loc = this.map.myLocationOverlay.getLastFix();
        if (loc != null) {
            // GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated; for
            // example, 48.1234567 becomes 48123456.
            final GeoPoint currentLoc = new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6));

            Runnable centerOnFix = new CenterOnFixRunnable(this, currentLoc);
            this.map.runOnUiThread(centerOnFix);
        }
    }
}
