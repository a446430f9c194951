/*
 * Tests the Meer screen: its tiles and push choices, the tour that walks through offers and
 * stores, the info pages and the support mail. Grid positions follow the tile texts: 0 Uitleg, 1
 * Virtueel, 2 Registreren, 3 Inloggen, 4 Mail ons, 5 Info, 6 Voorwaarden. tile taps one of them,
 * and touch advances a tour overlay.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MeerTest {

	@Test
	public void meerScreenShowsTilesAndPushChoices() throws Exception {
		Screens s = OffersTest.offersTab("j24");
		MeerActivity meer = (MeerActivity) s.tap(R.id.meerButton);
		assertTrue(s.texts(), s.texts().startsWith("Uitleg\nVirtueel\nRegistreren\nInloggen\nMail ons\nInfo\nVoorwaarden\n \n"
				+ "Notificaties\nLocatiegebonden\nAlgemene notificaties\nInstellingen\nLocatiegebonden\nAlgemene notificaties\n"));
		ListView push = (ListView) meer.findViewById(R.id.meer_notificatie);
		// Both notification choices start checked.
		assertTrue(((CheckBox) push.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		assertTrue(((CheckBox) push.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void tourWalksThroughOffersAndStoresBackToMeerKeepingTheUsersSettings() throws Exception {
		Screens s = OffersTest.offersTab("j25");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(s.top());
		// A login is stored before the tour, so its end can show that the tour kept it.
		prefs.edit().putBoolean("login", true).putString("email", "anna@example.org").commit();
		s.tap(R.id.meerButton);
		tile(s, 0);
		OffersTabActivity offers = (OffersTabActivity) s.next();
		// The tour reopens the offers tab with update set to no.
		assertEquals("no", offers.getIntent().getStringExtra("update"));
		assertTrue(s.texts(), s.texts().contains("Tik op het scherm voor een korte uitleg."));
		// Four taps move the offers tour from its first hint to the Actueel hint; a fifth opens
		// the stores tab.
		for (int step = 1; step <= 4; step++) {
			touch(offers.findViewById(R.id.uitleg));
		}
		assertTrue(s.texts(), s.texts().contains("Onder Actueel lees je het laatste nieuws."));
		touch(offers.findViewById(R.id.uitleg));
		StoreTabActivity stores = (StoreTabActivity) s.next();
		StoresTest.loaded();
		assertTrue(s.texts(), s.texts().contains("Hier zie je de kaart van het winkelcentrum."));
		// On stores, the first tap shows the search hint and three more finish the tour.
		touch(stores.findViewById(R.id.store_uitleg));
		assertTrue(s.texts().contains("Zoek hier naar een winkel."));
		for (int step = 2; step <= 4; step++) {
			touch(stores.findViewById(R.id.store_uitleg));
		}
		s.next();
		// Ending the tour records uitleg as stop without clearing the stored login, so Meer still
		// offers Uitloggen.
		assertEquals("stop", prefs.getString("uitleg", null));
		assertTrue(prefs.getBoolean("login", false));
		assertTrue(prefs.getBoolean("PUSH_diversen", false));
		assertTrue(s.texts().contains("Uitloggen"));
	}

	@Test
	public void infoConditionsAndArInfoPagesOpen() throws Exception {
		Screens s = OffersTest.offersTab("j26");
		s.tap(R.id.meerButton);
		String[] pages = { "virtueel", "info", "voorwaarden" };
		// Tiles 1, 5 and 6 are Virtueel, Info and Voorwaarden. Each loads its asset html, and
		// open().close() fails the test if that asset is missing.
		int[] tiles = { 1, 5, 6 };
		for (int i = 0; i < pages.length; i++) {
			tile(s, tiles[i]);
			MeerInfo info = (MeerInfo) s.next();
			WebView web = (WebView) info.findViewById(R.id.meerInfo_webview);
			assertEquals("file:///android_asset/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
			info.getAssets().open(pages[i] + ".html").close();
			// The page's back button finishes it, and s.back() returns to Meer for the next tile.
			info.findViewById(R.id.meerInfo_backButton).performClick();
			assertTrue(info.isFinishing());
			s.back();
		}
	}

	@Test
	public void mailGoesToSupport() throws Exception {
		Screens s = OffersTest.offersTab("j27");
		MeerActivity meer = (MeerActivity) s.tap(R.id.meerButton);
		// Tile 4 sends mail through a chooser wrapping an ACTION_SEND with the support address and
		// subject.
		tile(s, 4);
		Intent chooser = shadowOf(meer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@helpdesk.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Vraag over de Winkelhof app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Taps a tile of the Meer grid. */
	static void tile(Screens s, int position) {
		s.texts();
		AdapterView<?> grid = (AdapterView<?>) s.top().findViewById(R.id.meer_gridView);
		// The tile's own child view goes with the click, and the item id passed is always 0.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Screens.idle();
	}

	/** A tap on a tour overlay: it consumes nothing, so only the DOWN reaches it. */
	private static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Screens.idle();
	}
}
