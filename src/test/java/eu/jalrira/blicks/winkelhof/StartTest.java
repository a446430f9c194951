/*
 * Checks first start and restart. A first launch sets the device id, mall and push preferences and
 * starts a loading screen that fills the offers, folders, news and stores data. Without a
 * connection a no-internet dialog appears instead, and it finishes once the user comes back from
 * the wifi settings with a connection, after which loading runs again. Going offline later keeps
 * the stored mall and stores.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import eu.jalrira.blicks.winkelhof.dbhelpers.FoldersDatabase;
import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.dbhelpers.StoresDatabase;
import eu.jalrira.blicks.winkelhof.dialogs.LoadingDialog;
import eu.jalrira.blicks.winkelhof.dialogs.NoInternetDialog;
import eu.jalrira.blicks.winkelhof.models.StoreModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void firstStartSetsUpTheMallAndLoadsIt() throws Exception {
		Screens s = new Screens();
		OffersTabActivity start = (OffersTabActivity) s.launch();
		SharedPreferences mall = start.getSharedPreferences("winkelhof", 0);
		// UUID.fromString throws when deviceId is missing or not a UUID, so this line is the
		// check.
		UUID.fromString(mall.getString("deviceId", ""));
		assertEquals("Winkelhof", mall.getString("mall", null));
		assertEquals(2, mall.getInt("mallId", 0));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(start).getBoolean("PUSH_diversen", false));

		// The launcher has started the loading screen, and its text shows before it finishes.
		assertTrue(s.next().toString(), s.texts().contains("Gegevens worden geladen"));
		Screens.until(() -> s.top().isFinishing());
		s.back();
		// The tab label counts the five offers loaded.
		assertEquals("aanbiedingen (5)", start.allOffersTab.getText());
		assertTrue(s.texts(), s.texts().contains("Winterjas"));
	}

	@Test
	public void returningUserGetsOffersFlyersAndNewsRefreshed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Only the mall name is stored, as for a returning user; the launch must still refresh
		// offers, folders and news.
		app.getSharedPreferences("winkelhof", 0).edit().putString("mall", "Winkelhof").commit();
		Screens s = new Screens();
		s.launch();
		s.next();
		Screens.until(() -> s.top().isFinishing());
		s.back();
		assertEquals(5, new OffersDatabase(app).countOffers());
		assertEquals("Schoenenfolder", new FoldersDatabase(app).getAllFolders().get(1).title);
		assertTrue(s.texts(), s.texts().contains("Tweede pizza"));

		s.top().findViewById(R.id.actueelButton).performClick();
		NewsListActivity news = (NewsListActivity) s.next();
		Screens.until(() -> news.findViewById(R.id.news).getVisibility() == View.VISIBLE);
		assertTrue(s.texts(), s.texts().contains("Koopavond tot 21:00 uur in de hele maand.."));
	}

	@Test
	public void loadingDialogStoresTheStoreDirectory() throws Exception {
		Screens s = new Screens();
		s.launch();
		LoadingDialog loading = (LoadingDialog) s.next();
		assertTrue(s.texts().contains("Gegevens worden geladen"));
		Screens.until(loading::isFinishing);
		// The loading screen reports RESULT_OK to the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
		List<StoreModel> stores = new StoresDatabase(loading).getStores();
		assertEquals(3, stores.size());
		assertEquals("Schoenen Smit", stores.get(2).name);
		assertEquals("1", stores.get(2).floor);
		// openingsHours is stored as a JSON string, and a day with no hours stays an empty string.
		assertEquals("", new JSONObject(stores.get(2).openingsHours).getString("monday"));
	}

	@Test
	public void withoutConnectionTheDialogWaitsUntilOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later.
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Screens s = new Screens();
		s.launch();
		LoadingDialog refresh = (LoadingDialog) s.next();
		Screens.until(refresh::isFinishing);
		// With no network the loading screen finishes, and the screen back returns to is the
		// no-internet dialog.
		NoInternetDialog dialog = (NoInternetDialog) s.back();
		assertTrue(s.texts().contains("Geen internetverbinding"));
		dialog.findViewById(R.id.goToSettings).performClick();
		Intent settings = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// Coming back from the settings with the connection restored makes the dialog finish
		// itself.
		shadowOf(dialog).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(dialog.isFinishing());
		s.back();
		// After the dialog is gone, a new loading screen runs and this time loads the mall.
		s.next();
		Screens.until(() -> s.top().isFinishing());
		s.back();
		assertEquals("Winkelhof", s.top().getSharedPreferences("winkelhof", 0).getString("mall", null));
		assertTrue(s.texts(), s.texts().contains("Sneakers"));
	}

	@Test
	public void comingBackOfflineKeepsTheMall() throws Exception {
		Screens s = OffersTest.offersTab("restart");
		ConnectivityManager cm = (ConnectivityManager) s.top().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Leaving and coming back with no connection brings up the no-internet dialog on top of
		// the loaded tab.
		s.reopen();
		NoInternetDialog dialog = (NoInternetDialog) s.next();
		shadowOf(cm).setActiveNetworkInfo(wifi);
		dialog.findViewById(R.id.goToSettings).performClick();
		shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		s.back();
		// After the dialog closes, the stored mall, its id and the three stores must still be
		// there.
		SharedPreferences mall = s.top().getSharedPreferences("winkelhof", 0);
		assertEquals("Winkelhof", mall.getString("mall", null));
		assertEquals(2, mall.getInt("mallId", 0));
		assertEquals(3, new StoresDatabase(s.top()).getStores().size());
	}
}
