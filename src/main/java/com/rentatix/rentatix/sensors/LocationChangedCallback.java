/*
 * Dispatched by LocationTracker on each new fix. It passes the stored coordinates, which may be
 * null, to each LocationListener2's onLocationChanged.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.interfaces.LocationListener2;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class LocationChangedCallback implements TargetCallback {
    final LocationTracker tracker;
    final LatLong latLong;

    LocationChangedCallback(LocationTracker tracker, LatLong latLong) {
        this.tracker = tracker;
        this.latLong = latLong;
    }

    @Override
    public final void accept(Object target) {
        ((LocationListener2) target).onLocationChanged(this.latLong);
    }
}
