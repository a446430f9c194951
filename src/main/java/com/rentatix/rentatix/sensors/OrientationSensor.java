/*
 * Tracks device orientation in degrees. OrientationEventListener updates are routed through a
 * ListenerRegistry on the given Handler, with this object registered as one of its listeners, so
 * the stored angle and uptime timestamp update on the Handler thread. start and stop enable or
 * disable the platform listener when the registry count reaches one or zero.
 */
package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.interfaces.IntCallback;

public final class OrientationSensor extends OrientationEventListener implements IntCallback {
    private final ListenerRegistry<IntCallback> listeners;

    private int orientation;

    private double timestamp;

    public OrientationSensor(Context context, Handler handler) {
        super(context);
        this.orientation = 0;
        this.timestamp = 0;
        this.listeners = new ListenerRegistry(handler);
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Not stored here; the value reaches onValueChanged only after the posted task runs.
        this.listeners.dispatch(new OrientationCallback(this, orientation));
    }

    @Override
    public final void onValueChanged(int value) {
        this.orientation = value;
        this.timestamp = GeoUtils.uptimeSeconds();
    }

    public final void start() {
        if (this != null) {
            this.listeners.addListener(this);
        }
        // Enables only when the count is exactly one. A second start adds a duplicate entry, and
        // then a single stop leaves the count at one and keeps the listener enabled, so calls must
        // be paired.
        if (this.listeners.size() == 1) {
            super.enable();
        }
    }

    public final void stop() {
        if (this != null) {
            this.listeners.removeListener(this);
        }
        if (this.listeners.size() == 0) {
            super.disable();
        }
    }

    public final int getRotation() {
        // A negative value covers the platform's unknown orientation (-1), reported when the
        // device lies near flat.
        if (this.orientation < 0) {
            return -1;
        } else if (this.orientation >= 45 && this.orientation < 135) {
            return 90;
        } else if (this.orientation >= 135 && this.orientation < 225) {
            return 180;
        } else {
            // Snaps to the nearest quarter turn: 315 to 359 and 0 to 44 give 0. For example, 100
            // gives 90 and 320 gives 0.
            return this.orientation >= 225 && this.orientation < 315 ? 270 : 0;
        }
    }
}
