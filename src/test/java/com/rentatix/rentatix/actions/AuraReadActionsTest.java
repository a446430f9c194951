/*
 * Creates a placed aura in a fresh channel and reads it back three ways: by channel, by area
 * query, and from the local store after a location sync. A second test stores a world whose
 * trigger image is empty and expects it to be listed among the failed anywheres.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.data.VideoPhoto;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AuraReadActionsTest {

    @Test
    public void happeningIsReadByChannelByAreaAndLocallyNearTheUser() throws Exception {
        Sdk.preload();
        // A random latitude between 10 and 70 and a nanoTime channel name keep data from earlier
        // runs out of these queries.
        double lat = 10 + Math.random() * 60;
        LatLong here = new LatLong(lat, 4.89);
        Channel c = Sdk.run(new AddChannelAction(null, "Plein" + System.nanoTime(), "square", null));
        String world = Sdk.run(new AddWorldAction("statue", here, ContentActionsTest.image(), null));
        Augmentation2 content = Sdk.run(new AddAugmentationAction("statue", ContentActionsTest.image(), null));
        Sdk.run(new AddLinkAction(content, "statue", null, world, here, c.getChannelId(), ContentActionsTest.ANCHORS, null));

        assertEquals("statue", Sdk.run(new FetchChannelAurasAction(c, null)).get(0).getAuraName());
        // With the same 0.01 spans, a point 0.004 north finds the world and a point 0.02 north
        // does not.
        assertEquals(world, Sdk.run(new FetchHappeningsNearbyAction(new LatLong(lat + 0.004, 4.89), 0.01, 0.01, null)).get(0).getWorldId());
        assertTrue(Sdk.run(new FetchHappeningsNearbyAction(new LatLong(lat + 0.02, 4.89), 0.01, 0.01, null)).isEmpty());

        // the location sync of a user standing there brings the happening to the device
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(4.89);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) DataManager.getInstance().getSystemService("location");
        // The fix is at the aura's own place, so the sync that follows sees the aura as nearby.
        shadowOf(lm).simulateLocation(fix);
        // The check is passed as a condition because the local store fills only after the sync has
        // run.
        Sdk.sync(() -> !Sdk.run(new FetchNearbyAurasAction(here)).isEmpty());
        assertEquals(world, Sdk.run(new FetchNearbyAurasAction(here)).get(0).getWorldId());
    }

    @Test
    public void worldWithoutItsImageIsAFailedAnywhere() throws Exception {
        Sdk.preload();
        // A zero-byte file serves as the trigger image.
        File empty = File.createTempFile("trigger", ".jpg");
        String world = Sdk.run(new AddWorldAction("blank", null, new VideoPhoto(empty.getPath()), null));
        assertEquals(world, Sdk.run(new FetchFailedAnywheresAction()).get(0));
    }
}
