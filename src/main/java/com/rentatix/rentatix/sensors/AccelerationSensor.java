/*
 * Wraps the default accelerometer (sensor type 1) and keeps its latest three-axis reading, stamped
 * with uptime seconds. start registers at delay constant 2, with events delivered through a
 * Handler created in the constructor, which needs a Looper on the constructing thread; stop
 * unregisters. Callers read the reading and timestamp through the getters.
 */
package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.interfaces.AccelerationCentralListener;

import java.util.ArrayList;

public final class AccelerationSensor implements SensorEventListener {
    private final Handler handler;

    private final SensorManager sensorManager;

    private final Sensor sensor;

    private float[] values;

    private double timestamp;

    ArrayList<AccelerationCentralListener> listeners;

    public AccelerationSensor(Context context) {
        // Starts at zeros so getValues returns a three-element array even before the first event.
        this.values = new float[] { 0, 0, 0 };
        this.timestamp = 0;
        this.listeners = new ArrayList();
        this.handler = new Handler();
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.sensor = this.sensorManager.getDefaultSensor(1);
    }

    public final void stop() {
        this.sensorManager.unregisterListener(this);
    }

    public final void start() {
        this.sensorManager.registerListener(this, this.sensor, 2, this.handler);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Registered listeners are iterated but not notified.
        for (AccelerationCentralListener listener : this.listeners) {
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Cloned because the framework may reuse the event's array for later events, which would
        // change the stored reading under readers.
        this.values = (float[]) event.values.clone();
        this.timestamp = GeoUtils.uptimeSeconds();
        // Registered listeners are iterated but not notified.
        for (AccelerationCentralListener listener : this.listeners) {
        }
    }

    public final float[] getValues() {
        // Returns the stored array itself, so edits by a caller change the reading until the next
        // event replaces it.
        return this.values;
    }

    public final double getTimestamp() {
        return this.timestamp;
    }
}
