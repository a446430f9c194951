/*
 * Carries one orientation reading and hands it to each IntCallback listener's onValueChanged when
 * the registry dispatches it.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.IntCallback;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class OrientationCallback implements TargetCallback {
    final OrientationSensor sensor;

    final int orientation;

    OrientationCallback(OrientationSensor sensor, int orientation) {
        this.sensor = sensor;
        this.orientation = orientation;
    }

    @Override
    public final void accept(Object object) {
        ((IntCallback) object).onValueChanged(this.orientation);
    }
}
