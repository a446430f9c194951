/*
 * A Robolectric test of the Virtueel screen's augmented-reality button. It first gives the shadow
 * device OpenGL ES 2.0, a camera and location, and then taps the button. The test expects a
 * progress dialog and AppConfig.appName set by the click. The launch fails with a logged key
 * exception, so no activity starts. Back on the dialog then finishes the screen.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.rentatix.rentatix.application.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class VirtueelTest {

	@Test
	public void arButtonAsksForTheLaunchIntentAndThePlaceholderKeyIsRefused() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConfigurationInfo gl = new ConfigurationInfo();
		// 0x20000 is GL ES 2.0, with the major version in the upper 16 bits.
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		Screens s = OffersTest.offersTab("j23");
		Virtueel ar = (Virtueel) s.tap(R.id.virtueelButton);
		// Set to another value before the click, so the assertion on appName proves that the click
		// wrote it.
		AppConfig.appName = "Overlay Viewer";
		ar.findViewById(R.id.rentatixButton).performClick();
		Screens.idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Virtueel wordt geladen…", shadowOf(progress).getMessage().toString());
		assertEquals("Winkelhof-Android", AppConfig.appName);
		// The rejected key is logged under this tag rather than thrown, so the test keeps running
		// and no activity is started.
		assertEquals("com.rentatix.rentatix.exceptions.RentatixKeyException: Invalid Rentatix key",
				ShadowLog.getLogsForTag("Rentatix launchException").get(0).msg);
		assertNull(shadowOf(ar).getNextStartedActivity());
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ar.isFinishing());
		// Dismissed so that the dialog does not stay open past the test.
		progress.dismiss();
		Screens.idle();
	}
}
