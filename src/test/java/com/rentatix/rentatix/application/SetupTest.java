/*
 * Exercises DataManager setup in several ways: a normal preload reaching onLoaded, two overlapping
 * initialise calls, a second setup after a shutdown, a refused offline bundle and a refused
 * placeholder key. Three of the tests begin with Sdk.preload or Sdk.reset, which clear the static
 * DataManager instance and the cached asset and download folders, so no state carries over from an
 * earlier test through those fields. The Sdk callbacks record result codes in codes and set
 * loaded, and Sdk.await drives the main looper until its condition holds or 30 s pass.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;

import com.rentatix.rentatix.actions.FetchAllAurasAction;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.sensors.ListenerRegistry;
import com.rentatix.rentatix.sensors.LocationTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import eu.jalrira.blicks.winkelhof.AppTestRunner;
import eu.jalrira.blicks.winkelhof.R;

@RunWith(AppTestRunner.class)
public class SetupTest {

    @Test
    public void preloadRunsTheFourStepsToOnLoaded() throws Exception {
        Sdk sdk = Sdk.preload();
        DataManager dm = DataManager.getInstance();
        // preload also stops waiting when any code below 100 arrives, so loaded being true shows
        // that no such code ended the wait first.
        assertTrue(sdk.loaded);
        // a guest account was registered, the tracker built for the chosen preview size,
        // and the database made from the bundled schema
        assertTrue(dm.getSession().isSuperGuest());
        assertEquals(640, dm.getNetworkService().getCount());
        // An empty aura list shows the database was created and answers queries, though it holds
        // no rows yet.
        assertTrue(Sdk.run(new FetchAllAurasAction()).isEmpty());
        assertTrue(dm.isInitialised());
    }

    @Test
    public void secondStartFailsTheWaitingCallbackAndNoLocationWarns() throws Exception {
        // Only a reset is done here, because the test needs a fresh instance with no initialise
        // call already made.
        Sdk.reset();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService("location");
        // With every location provider disabled, the second callback is expected to receive a
        // warning code.
        for (String p : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(p, false);
        }
        LaunchOptions options = Sdk.launchOptions();
        Sdk first = new Sdk(), second = new Sdk();
        DataManager dm = DataManager.getOrCreate(app);
        dm.initialise(options, first);
        // No looper work runs between the two calls, so the second initialise arrives while the
        // first is still pending.
        dm.initialise(options, second);
        // The wait is on the second callback alone; the first is expected to end with a code and
        // never set loaded.
        Sdk.await(() -> second.loaded);
        // A list equality is used, so any extra code sent to the first callback, such as a
        // warning, would also fail the test.
        assertEquals(Arrays.asList(7), first.codes);
        assertTrue(second.codes.contains(102));
    }

    @Test
    public void setupAgainAfterAShutdownSyncsChannelsFromOneController() throws Exception {
        Sdk.preload();
        DataManager dm = DataManager.getInstance();
        // the camera screen shuts the SDK down when it finishes; its next start sets it up again
        dm.shutdown();
        Sdk again = new Sdk();
        dm.initialise(Sdk.launchOptions(), again);
        Sdk.await(() -> again.loaded);
        Field registry = LocationTracker.class.getDeclaredField("listeners");
        registry.setAccessible(true);
        Field listeners = ListenerRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Two private fields are read by reflection: the tracker's registry inside the content
        // cache, then the registry's listener list.
        List<?> located = (List<?>) listeners.get(registry.get(dm.getContentCache()));
        // Exactly one ChannelSyncController must be registered, so a setup after a shutdown must
        // not add a second listener next to the old one.
        assertEquals(1, located.stream().filter(l -> l instanceof ChannelSyncController).count());
    }

    @Test
    public void offlineBundleIsRefusedBySignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        TarOutputStream out = new TarOutputStream(tar);
        for (String name : new String[] {"signature", "data"}) {
            File f = new File(app.getCacheDir(), name);
            // TarEntry takes its size from the file, so each file holds the same bytes written
            // below: "signature" gives nine bytes and "data" gives four.
            Files.write(f.toPath(), name.getBytes());
            out.putNextEntry(new TarEntry(f, name));
            out.write(name.getBytes());
        }
        out.close();
        try {
            ResourceExtractor.extractOfflineData(app, new ByteArrayInputStream(tar.toByteArray()));
            // This line is reached only when extraction returns without throwing.
            fail();
        } catch (IOException expected) {
            assertEquals("Invalid Bundle", expected.getMessage());
            // After the refusal, no signature file may be left under offlineData in the external
            // files folder.
            assertFalse(new File(app.getExternalFilesDir(null), "offlineData/signature").exists());
        }
    }

    @Test
    public void placeholderKeyIsRefused() {
        LaunchOptions options = new LaunchOptions();
        options.setUserAgent(RuntimeEnvironment.getApplication().getString(R.string.app_key_name));
        try {
            options.loadKey(RuntimeEnvironment.getApplication(), R.raw.winkelhof);
            fail();
        } catch (RentatixKeyException expected) {
            // The refused key must leave AppConfig.sdkMode unset.
            assertFalse(AppConfig.sdkMode);
        }
    }
}
