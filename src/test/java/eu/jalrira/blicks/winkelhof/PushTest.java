/*
 * Checks push settings and delivery. The category checkboxes on NotificatieActivity and the
 * general checkbox on the more screen must keep their state across screens, registering must post
 * the chosen flags to PushApi, and an incoming message must show a notification that opens the
 * offers tab. gcm follows the delivery path by hand: it broadcasts the intent, then builds and
 * runs the GCMIntentService that the receiver asked to start.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.PushApi;

@RunWith(AppTestRunner.class)
public class PushTest {

	@Test
	public void pushCategoriesAreKeptPerScreen() throws Exception {
		Screens s = OffersTest.offersTab("j31");
		NotificatieActivity categories = categories(s);
		assertTrue(s.texts(), s.texts().contains("Meldingen ontvangen over:\nMode\nSchoenen\nEten & drinken\nMuziek\n"));
		// The miscellaneous category starts checked, as PUSH_diversen is set on the first start
		// (see StartTest).
		assertTrue(checkbox(categories, R.id.diversen_checkbox).isChecked());
		checkbox(categories, R.id.shoes_checkbox).performClick();
		categories.findViewById(R.id.notificatie_backButton).performClick();
		s.back();
		// The general checkbox is a row in the more screen's list, not part of the category
		// screen.
		uncheckGeneral(s);
		categories = categories(s);
		assertFalse(checkbox(categories, R.id.shoes_checkbox).isChecked());
		assertTrue(checkbox(categories, R.id.mode_checkbox).isChecked());
		categories.finish();
		s.back();
		// Leaves both screens and opens a new more screen, so its unchecked general box can only
		// come from stored state.
		s.back();
		s.tap(R.id.meerButton);
		assertFalse(general(s).isChecked());
	}

	@Test
	public void registrationSendsTheChosenCategories() throws Exception {
		Screens s = OffersTest.offersTab("j32");
		NotificatieActivity categories = categories(s);
		checkbox(categories, R.id.muziek_checkbox).performClick();
		categories.finish();
		s.back();
		uncheckGeneral(s);
		// The registration id becomes the token PushApi stores; the JSON in the record's data
		// field holds one boolean per choice.
		gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-j32"));
		Screens.until(() -> registration("device-j32") != null);
		JSONObject data = new JSONObject(registration("device-j32").get("data"));
		assertFalse(data.getBoolean("wantsNotifications"));
		assertFalse(data.getBoolean("muziekNotifications"));
		// Music was unchecked and shoes left alone; the shoes box was unchecked only in the
		// earlier test, on a different device.
		assertTrue(data.getBoolean("schoenenNotifications"));
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
		Screens s = OffersTest.offersTab("j33");
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Koopavond tot 21:00 uur"));
		NotificationManager manager = (NotificationManager) s.top().getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Koopavond tot 21:00 uur", shown.tickerText);
		assertEquals("Winkelhof", shadowOf(shown).getContentTitle());
		assertEquals("Koopavond tot 21:00 uur", shadowOf(shown).getContentText());
		// Auto-cancel makes the notification go away once it is tapped.
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(OffersTabActivity.class.getName(), open.getComponent().getClassName());
		s.start(open, null, false);
		assertTrue(s.texts().contains("Winterjas"));
	}

	private static NotificatieActivity categories(Screens s) throws Exception {
		s.tap(R.id.meerButton);
		ListView settings = (ListView) s.top().findViewById(R.id.meer_aanbiedingen);
		settings.performItemClick(settings.getChildAt(0), 0, 0);
		return (NotificatieActivity) s.next();
	}

	private static CheckBox checkbox(NotificatieActivity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	private static CheckBox general(Screens s) {
		s.texts();
		ListView list = (ListView) s.top().findViewById(R.id.meer_notificatie);
		// Row 1 of the list holds the general checkbox.
		return (CheckBox) list.getChildAt(1).findViewById(R.id.checkBox1);
	}

	private static void uncheckGeneral(Screens s) {
		general(s).performClick();
	}

	/** A c2dm intent as GCM delivers it: broadcast to the app, whose receiver starts the service. */
	private static void gcm(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		// The package name is added as the category, as GCM does for the broadcasts it sends to an
		// app.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		Screens.idle();
		// The receiver only asks for the service to be started and Robolectric does not run it, so
		// the test builds GCMIntentService from the recorded intent and calls startCommand itself.
		Robolectric.buildService(GCMIntentService.class, shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService()).create().startCommand(0, 1);
	}

	private static Map<String, String> registration(String token) {
		// REGISTRATIONS is read under its lock, returning the first record with this token, or
		// null.
		synchronized (PushApi.REGISTRATIONS) {
			return PushApi.REGISTRATIONS.stream().filter(r -> token.equals(r.get("token"))).findFirst().orElse(null);
		}
	}
}
