/*
 * Tests the store pages reached from the offers tab: paging by buttons and by horizontal flings,
 * search with and without matches, favourites, the store list, the floor map's JavaScript bridge,
 * and the phone and website links. Each test opens the stores screen with stores(). Each paging
 * step then goes through loaded(), which waits for queued AsyncTasks and advances the main looper
 * by one second so the delayed offers and folders appear. Assertions read the visible texts in
 * layout order from Screens.texts(). Some actions finish the store screen and start it again, and
 * restarted() follows that change.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StoresTest {

	/**
	 * The first store's contact block, one text a line as texts() collects it: street, postcode,
	 * city, phone and website.
	 */
	private static final String JANSEN = "Winkelhof 1\n2300 AA\nLeiden\n0715550101\nwww.modehuis-jansen.example\n";
	/**
	 * The store name shows twice in a row, followed by its description.
	 */
	private static final String SMIT = "Schoenen Smit\nSchoenen Smit\nSchoenen voor het hele gezin.\n";

	@Test
	public void storesArePagedByButtonsAndFlings() throws Exception {
		Screens s = OffersTest.offersTab("j13");
		StoreTabActivity stores = stores(s);
		assertTrue(s.texts(), s.texts().contains(JANSEN + "Openingstijden\n12:00-18:00\n09:30-18:00\n"));
		assertTrue(s.texts(), s.texts().contains("Winterjas\n01-12-2013 09:00\nCadeaubon\n01-12-2013 09:00\nBekijk aanbieding\nFolders\nKerstfolder\n"));
		page(stores, R.id.rightButton);
		// Leaving for another tab and tapping the store button again must bring back the store
		// that was paged to, here the second one.
		s.tap(R.id.actueelButton);
		stores = stores(s);
		assertTrue(s.texts().contains("Café De Hof\nCafé De Hof\n"));
		assertTrue(s.texts().contains("Gratis koffie\n02-12-2013 08:00\nTweede pizza\n01-12-2013 12:00\nBekijk aanbieding\n"
				+ "Folders\nDeze winkel heeft geen folders.\n"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(stores).getBoolean("PUSH_diversen", false));
		// A fling from x=400 to x=50 moves left and shows the next store; the fling at 707 runs
		// the other way and goes back.
		fling(stores, 400, 50);
		assertTrue(s.texts(), s.texts().contains(SMIT + "\n\nWinkelhof 21\n2300 AB\nLeiden\n0715550121\nwww.schoenensmit.example\n"
				+ "Openingstijden\ngesloten\n10:00-18:00\n"));
		assertTrue(s.texts(), s.texts().contains("Aanbiedingen\nSneakers\n05-12-2013 10:00\nBekijk aanbieding\nFolders\nSchoenenfolder\nUpdates"));
		fling(stores, 50, 400);
		assertTrue(s.texts().contains("Café De Hof\nCafé De Hof\n"));
		page(stores, R.id.leftButton);
		assertTrue(s.texts().contains(JANSEN));
	}

	@Test
	public void searchPagesThroughTheMatchesOrSaysNoneFound() throws Exception {
		Screens s = OffersTest.offersTab("j14");
		StoreTabActivity stores = stores(s);
		stores.findViewById(R.id.store_searchButton).performClick();
		// "voor" matches the first store and the store in SMIT, so paging right stays within the
		// matches and skips the store between them.
		search(stores, "voor");
		assertTrue(s.texts().contains(JANSEN));
		page(stores, R.id.rightButton);
		assertTrue(s.texts(), s.texts().contains(SMIT));
		assertTrue(s.texts(), s.texts().contains("Updates\nGeen updates van deze winkel.\n"));
		// With no match, a dialog appears, and closing it leaves the previous result on screen.
		search(stores, "bakker");
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Er is geen winkel gevonden die bij je zoekopdracht past.", shadowOf(none).getMessage().toString());
		none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(s.texts().contains(SMIT));
		// The map screen receives the shown store's id as the storeid extra.
		assertEquals("13", s.tap(R.id.store_mapButton).getIntent().getStringExtra("storeid"));
	}

	@Test
	public void searchBarReopenedWithoutSearchingPagesAllStores() throws Exception {
		Screens s = OffersTest.offersTab("j14-reopen");
		StoreTabActivity stores = stores(s);
		stores.findViewById(R.id.store_searchButton).performClick();
		search(stores, "voor");
		// Pressing the search button twice closes and reopens the bar without a search, so paging
		// right goes through every store again.
		page(stores, R.id.store_searchButton);
		page(stores, R.id.store_searchButton);
		page(stores, R.id.rightButton);
		assertTrue(s.texts(), s.texts().contains("Café De Hof\nCafé De Hof\n"));
		page(stores, R.id.rightButton);
		assertTrue(s.texts(), s.texts().contains(SMIT));
	}

	@Test
	public void storeOfTheSearchResultsShowsAgainOnReturning() throws Exception {
		Screens s = OffersTest.offersTab("j14-return");
		StoreTabActivity stores = stores(s);
		stores.findViewById(R.id.store_searchButton).performClick();
		search(stores, "voor");
		page(stores, R.id.rightButton);
		// The store chosen from the search results must still be shown after leaving the screen
		// and coming back.
		s.tap(R.id.actueelButton);
		stores(s);
		assertTrue(s.texts(), s.texts().contains(SMIT));
	}

	@Test
	public void favouriteStoreComesFirstAndCanBeDropped() throws Exception {
		Screens s = OffersTest.offersTab("j15");
		StoreTabActivity stores = stores(s);
		page(stores, R.id.rightButton);
		page(stores, R.id.rightButton);
		stores.findViewById(R.id.store_favoriteButton).performClick();
		assertEquals("Toegevoegd aan favorieten", ShadowToast.getTextOfLatestToast());
		// Adding a favourite finishes the screen and starts it again, and the favourite then comes
		// first.
		stores = restarted(s);
		assertTrue(s.texts(), s.texts().contains(SMIT));
		assertEquals(R.drawable.favorite_icon_active, star(stores));
		page(stores, R.id.rightButton);
		// From the favourite at the front, paging right reaches the first store in the normal
		// order, which has no star.
		assertTrue(s.texts().contains(JANSEN));
		assertEquals(R.drawable.favorite_icon, star(stores));
		page(stores, R.id.leftButton);
		stores.findViewById(R.id.store_favoriteButton).performClick();
		assertEquals("Verwijderd uit favorieten", ShadowToast.getTextOfLatestToast());
		stores = restarted(s);
		assertTrue(s.texts().contains(SMIT));
		assertEquals(R.drawable.favorite_icon, star(stores));
		page(stores, R.id.leftButton);
		// Once the favourite is removed, the normal order applies again, so paging left from the
		// last store shows the store before it.
		assertTrue(s.texts().contains("Café De Hof\n"));
	}

	@Test
	public void storeListShowsFavouritesFirstAndOpensTheTappedStore() throws Exception {
		Screens s = OffersTest.offersTab("j16");
		StoreTabActivity stores = stores(s);
		s.tap(R.id.storeListButton);
		assertTrue(s.texts(), s.texts().startsWith("Terug\nAlle winkels\nModehuis Jansen\nCafé De Hof\nSchoenen Smit\n"));
		s.top().findViewById(R.id.backButton).performClick();
		s.back();
		page(stores, R.id.rightButton);
		stores.findViewById(R.id.store_favoriteButton).performClick();
		restarted(s);
		s.tap(R.id.storeListButton);
		// The favourite appears twice, once under Favorieten and again in its place under Alle
		// winkels.
		assertTrue(s.texts().startsWith("Terug\nFavorieten\nCafé De Hof\nAlle winkels\nModehuis Jansen\nCafé De Hof\nSchoenen Smit\n"));
		ListView list = s.top().findViewById(R.id.storeList);
		// Counting rows from the Favorieten header as 0, position 5 is the last store, as the
		// check at 800 confirms.
		list.performItemClick(list.getChildAt(5), 5, 5);
		assertTrue(s.top().isFinishing());
		stores = (StoreTabActivity) s.next();
		loaded();
		assertTrue(s.texts(), s.texts().contains(SMIT));
		assertTrue(s.texts(), s.texts().contains("Updates\nGeen updates van deze winkel.\n"));
	}

	@Test
	public void floorMapDrawsTheStoreAfterATurnAndLeadsBackToIt() throws Exception {
		Screens s = OffersTest.offersTab("j17");
		StoreTabActivity stores = stores(s);
		page(stores, R.id.rightButton);
		s.tap(R.id.store_mapButton);
		// The map is rotated before anything else is checked, so the page load and the bridge are
		// tested on the rebuilt screen.
		MapActivity map = (MapActivity) s.rotate();
		WebView web = (WebView) map.findViewById(R.id.map_webview);
		assertEquals("file:///android_asset/map.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = map.getAssets().open("map.html")) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("function drawCurrentStore()") && html.contains("jsinterface.getStoreID()"));
		}
		// The page-finished callback is called by hand, and the screen answers it by loading a
		// javascript: URL that draws the store.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/map.html");
		assertEquals("javascript:drawCurrentStore()", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("jsinterface");
		// The bridge reports the store that was paged to, and goTo finishes the map and starts
		// that store's page with the same id.
		assertEquals("2", call(bridge, "getStoreID"));
		call(bridge, "goTo");
		assertTrue(map.isFinishing());
		StoreTabActivity store = (StoreTabActivity) s.next();
		assertEquals("2", store.getIntent().getStringExtra("SelectedStore"));
		loaded();
		assertTrue(s.texts().contains("Café De Hof\nCafé De Hof\n"));
	}

	@Test
	public void phoneCallIsAskedThenPlaced() throws Exception {
		StoreTabActivity stores = stores(OffersTest.offersTab("j18"));
		stores.findViewById(R.id.store_telephone).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wil je dit nummer bellen: 0715550101", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent call = shadowOf(stores).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0715550101", call.getDataString());
	}

	@Test
	public void websiteOpensInTheBrowser() throws Exception {
		StoreTabActivity stores = stores(OffersTest.offersTab("j19"));
		stores.findViewById(R.id.store_website).performClick();
		Intent web = shadowOf(stores).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.modehuis-jansen.example", web.getDataString());
		assertEquals("text/html", web.getType());
	}

	@Test
	public void socialUpdatesShowTextDateAndKind() throws Exception {
		Screens s = OffersTest.offersTab("j20");
		StoreTabActivity stores = stores(s);
		assertTrue(s.texts(), s.texts().contains("Updates\nNieuwe wintercollectie binnen & in de etalage!\n2 december\n"
				+ "Vanaf vandaag koopavond op donderdag.\n1 december\n"));
		ViewGroup cards = (ViewGroup) ((ViewGroup) stores.findViewById(R.id.store_updates_list)).getChildAt(0);
		ImageView kind = (ImageView) ((ViewGroup) cards.getChildAt(2)).getChildAt(0);
		// The kind icon is the first child of the third view in the first card, and it is checked
		// by the resource it was created from.
		assertEquals(R.drawable.twitter, shadowOf(kind.getDrawable()).getCreatedFromResId());
		page(stores, R.id.rightButton);
		assertTrue(s.texts(), s.texts().contains("Updates\nOnze pizza-oven in actie\n"));
	}

	static StoreTabActivity stores(Screens s) throws Exception {
		StoreTabActivity stores = (StoreTabActivity) s.tap(R.id.storeButton);
		loaded();
		return stores;
	}

	/** Waits for the store page's updates and its offers and folders (shown a second later). */
	static void loaded() throws Exception {
		// A marker runnable is queued on the serial executor, so the wait ends only after every
		// AsyncTask queued before it has run; waiting stops after 20 s.
		Screens.tasks();
		// Advancing the clock by one second runs the posts that show offers and folders after a
		// delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void page(StoreTabActivity stores, int button) throws Exception {
		stores.findViewById(button).performClick();
		loaded();
	}

	private static StoreTabActivity restarted(Screens s) throws Exception {
		assertTrue(s.top().isFinishing());
		StoreTabActivity stores = (StoreTabActivity) s.next();
		loaded();
		return stores;
	}

	private static int star(StoreTabActivity stores) {
		return shadowOf(stores.findViewById(R.id.store_favoriteButton).getBackground()).getCreatedFromResId();
	}

	private static void search(StoreTabActivity stores, String text) throws Exception {
		EditText field = (EditText) stores.findViewById(R.id.store_search);
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Enter is sent as both a press and a release, so a key listener that acts on either one
		// will run the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		loaded();
	}

	private static void fling(StoreTabActivity stores, int from, int to) throws Exception {
		View page = stores.findViewById(R.id.scrollStore);
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves, 10 ms apart, cover the distance in equal steps: from 400 to 50, x takes
			// the values 330, 260, 190, 120 and 50.
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 300, 0));
		}
		// The release comes at 60 ms, so the whole 350 px run counts as a quick swipe.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 300, 0));
		loaded();
	}

	private static Object call(Object bridge, String name) throws Exception {
		Method m = bridge.getClass().getMethod(name);
		// getMethod only finds public methods, but the bridge class itself may not be public, so
		// access checks are turned off before the call.
		m.setAccessible(true);
		return m.invoke(bridge);
	}
}
