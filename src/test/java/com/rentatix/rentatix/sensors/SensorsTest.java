/*
 * Feeds simulated hardware input into the objects DataManager hands out and checks that each one
 * passes it on. An accelerometer event goes to the AccelerationSensor from getAssetCache, and a
 * GPS fix goes to the LocationTracker listeners from getContentCache. A camera-sized frame goes to
 * the RentatixRenderer from getNetworkService, which reports an assessment back. The second test
 * shows getBestLocation accepting a last-known fix ten minutes old.
 */
package com.rentatix.rentatix.sensors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SensorsTest {

    @Test
    public void sensorAndLocationUpdatesReachTheTrackersFrames() throws Exception {
        Sdk.preload();
        DataManager dm = DataManager.getInstance();
        SensorManager sm = (SensorManager) dm.getSystemService("sensor");
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is registered with the shadow manager before start, so it already exists when
        // the acceleration sensor subscribes.
        shadowOf(sm).addSensor(sensor);
        AccelerationSensor acceleration = dm.getAssetCache();
        acceleration.start();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 9.8f, 0}).build());
        // With a delta of 0, the stored values must equal the event's values exactly.
        assertArrayEquals(new float[] {0, 9.8f, 0}, acceleration.getValues(), 0);

        List<LatLong> heard = new ArrayList<LatLong>();
        LocationTracker location = dm.getContentCache();
        location.addListener(heard::add);
        location.start();
        Location fix = new Location("gps");
        fix.setLatitude(52.1);
        fix.setLongitude(5.1);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the manager's listeners, and the tracker's reports
        // arrive asynchronously, hence the wait.
        shadowOf((LocationManager) dm.getSystemService("location")).simulateLocation(fix);
        Sdk.await(() -> !heard.isEmpty());
        // Checks the newest report, the one the simulated fix produced.
        assertEquals(52.1, heard.get(heard.size() - 1).getLatitude(), 1e-9);

        // a frame taken with the sensor data gets the tracker's assessment back
        RentatixRenderer tracker = dm.getNetworkService();
        List<TrainingAssessmentStatus> assessed = new ArrayList<TrainingAssessmentStatus>();
        tracker.setTrainingListener(assessed::add);
        // The listener and the assessing mode are set before the frame is uploaded, so its
        // assessment has somewhere to go.
        tracker.setTrackerMode(TrackerMode.kTrackerAssessing);
        // 640 * 480 * 3 / 2 is 460800 bytes, the size of a 640 by 480 frame at 12 bits per pixel.
        tracker.uploadFrame(new byte[640 * 480 * 3 / 2], true, true, null);
        Sdk.await(() -> !assessed.isEmpty());
    }

    @Test
    public void aStaleLastFixIsStillTheBestLocation() throws Exception {
        Sdk.preload();
        DataManager dm = DataManager.getInstance();
        Location old = new Location("gps");
        old.setLatitude(52.1);
        old.setLongitude(5.1);
        old.setAccuracy(5);
        // 10 * 60 * 1000 ms puts the fix ten minutes in the past.
        old.setTime(System.currentTimeMillis() - 10 * 60 * 1000);
        LocationManager lm = (LocationManager) dm.getSystemService("location");
        shadowOf(lm).setProviderEnabled("gps", true);
        // GPS is enabled and given a last known location, but no new fix is sent, so
        // getBestLocation can only return the stale one.
        shadowOf(lm).setLastKnownLocation("gps", old);
        assertEquals(52.1, dm.getContentCache().getBestLocation().getLatitude(), 1e-9);
    }
}
