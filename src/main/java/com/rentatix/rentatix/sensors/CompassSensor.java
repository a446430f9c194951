/*
 * Wraps the default magnetic field sensor (sensor type 2) and keeps its latest three-axis reading
 * along with the uptime in seconds at which it arrived. start and stop register and unregister it
 * at delay constant 2. Events come through a Handler built in the constructor, so the object must
 * be created on a thread with a Looper.
 */
package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.interfaces.CompassCentralListener;

import java.util.ArrayList;

public final class CompassSensor implements SensorEventListener {
    private final Handler handler;

    private final SensorManager sensorManager;

    private final Sensor sensor;

    private float[] values;

    private double timestamp;

    ArrayList<CompassCentralListener> listeners;

    public CompassSensor(Context context) {
        this.values = new float[] { 0, 0, 0 };
        this.timestamp = 0;
        this.listeners = new ArrayList();
        this.handler = new Handler();
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.sensor = this.sensorManager.getDefaultSensor(2);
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
        for (CompassCentralListener listener : this.listeners) {
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Copied because the framework may reuse the event's array, which would alter a stored
        // reference.
        this.values = (float[]) event.values.clone();
        this.timestamp = GeoUtils.uptimeSeconds();
        // Registered listeners are iterated but not notified.
        for (CompassCentralListener listener : this.listeners) {
        }
    }

    public final float[] getValues() {
        // Hands out the internal array, so any edit a caller makes persists until the next sensor
        // event.
        return this.values;
    }
}
