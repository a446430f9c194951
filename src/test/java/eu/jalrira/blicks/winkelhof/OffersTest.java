/*
 * Exercises the offers tab end to end: the list, the offer screen, using an offer by sliding,
 * sharing and tweeting. offersTab gives each test a fresh ANDROID_ID and a loaded mall, open turns
 * a list row into its OffersActivity, at sets a GPS fix and slide drags the unlock bar. Checks on
 * what the app sent read MallApi.ACTIVATIONS and TwitterApi.TWEETS, which background work fills,
 * so those checks run inside Screens.until. All tests share the data MallApi serves, which
 * mallOffers swaps and must always put back.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN13Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.MallApi;
import standin.TwitterApi;

@RunWith(AppTestRunner.class)
public class OffersTest {

	private static final String ANONYMOUS = "Log in of registreer om aanbiedingen te gebruiken. Zonder account kun je nog ";

	@Test
	public void offersListShowsRowsDatesAndImagesOnceTheMallIsLoaded() throws Exception {
		// The latch blocks AsyncTask.SERIAL_EXECUTOR, so the mall loading queued behind it cannot
		// run and the empty-list text shows first. countDown sits in finally so the executor is
		// released even when the assertion fails; otherwise no later task would ever run.
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		Screens s = new Screens();
		try {
			s.launch();
			assertTrue(s.texts().contains("Er zijn op dit moment geen aanbiedingen."));
		} finally {
			hold.countDown();
		}
		// Once the executor is released, next follows the loading screen the launcher started, and
		// waiting for it to finish and popping it shows the loaded list.
		s.next();
		Screens.until(() -> s.top().isFinishing());
		s.back();
		String shown = s.texts();
		assertFalse(shown.contains("geen aanbiedingen"));
		assertTrue(shown, shown.contains("Winterjas\n1/12 - 31/12\nGratis koffie\n2/12 - 30/11\n"));
		ListView list = s.top().findViewById(R.id.offers);
		ImageView first = list.getChildAt(0).findViewById(R.id.list_image);
		ImageView second = list.getChildAt(1).findViewById(R.id.list_image);
		// The first row's image is twice as wide as the second's, and the second row falls back to
		// the R.drawable.offer placeholder.
		assertEquals(2 * second.getLayoutParams().width, first.getLayoutParams().width);
		assertEquals(R.drawable.offer, shadowOf(second.getDrawable()).getCreatedFromResId());
		Screens.until(() -> first.getDrawable() instanceof BitmapDrawable);
		// Empties the offers MallApi serves and restores them in finally, because other tests read
		// the same data; a fresh device then sees the empty-list text.
		Object offers = mallOffers(null);
		try {
			assertTrue(offersTab("j5").texts().contains("Er zijn op dit moment geen aanbiedingen."));
		} finally {
			mallOffers(offers);
		}
	}

	@Test
	public void offerScreenShowsEachKindOfPrice() throws Exception {
		Screens s = offersTab("j6");
		// One price per row, in list order: an amount, free, a percentage and a text. Each pass
		// opens the row, checks the price and leaves with the back button plus s.back, so the list
		// is on top again.
		String[] prices = { "€ 89,95", "Gratis", "25% korting", "2e pizza gratis" };
		for (int row = 0; row < prices.length; row++) {
			OffersActivity offer = open(s, row);
			assertTrue(s.texts(), s.texts().contains(prices[row] + "\n"));
			offer.findViewById(R.id.back_button).performClick();
			s.back();
		}
		assertTrue(s.texts().contains("Winterjas"));
		open(s, 0);
		assertTrue(s.texts(), s.texts().contains(
				"Winterjas\nModehuis Jansen\n€ 89,95\n01-12-2013 09:00 - 31-12-2030 18:00\nEen warme winterjas.\n"));
	}

	@Test
	public void slidingAtTheMallShowsTheBarcodeAndReportsTheUse() throws Exception {
		Screens s = offersTab("j7");
		// The logged-in state is written before sliding, so the reported use carries the account's
		// email.
		PreferenceManager.getDefaultSharedPreferences(s.top()).edit().putBoolean("login", true)
				.putString("email", "anna@example.org").commit();
		// These coordinates are accepted as inside the mall; awayFromTheMallTheOfferIsRefused uses
		// coordinates that are refused.
		at(52.1629, 4.5325);
		OffersActivity offer = open(s, 0);
		slide(offer);
		// The barcode is decoded as EAN-13 straight from the image's pixels, so the check covers
		// what a scanner would read.
		assertEquals("8712345000011", scan(offer));
		String device = PreferenceManager.getDefaultSharedPreferences(offer).getString("deviceId", null);
		// The use is reported in the background, so this polls until MallApi holds an activation
		// for offer id "1" from this deviceId.
		Screens.until(() -> activation("1", device) != null);
		assertEquals("anna@example.org", activation("1", device).get("email"));
	}

	@Test
	public void withoutAccountThreeOffersCanBeUsedThenRegisteringIsAsked() throws Exception {
		Screens s = offersTab("j7-anonymous");
		at(52.1629, 4.5325);
		// Rows 0, 4 and 1 are used in that order. For row 4 the screen also shows the text HOF10
		// and keeps its use button visible.
		int[] rows = { 0, 4, 1 };
		for (int used = 0; used < 3; used++) {
			OffersActivity offer = open(s, rows[used]);
			slide(offer);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Without an account the dialog counts down the uses left: 3, 2, then 1 as used runs
			// from 0 to 2. The negative button goes ahead with the use anyway.
			assertEquals(ANONYMOUS + (3 - used) + " aanbiedingen gebruiken.",
					shadowOf(dialog).getMessage().toString());
			press(dialog, DialogInterface.BUTTON_NEGATIVE);
			if (rows[used] == 4) {
				assertTrue(s.texts().contains("HOF10"));
				assertTrue(offer.findViewById(R.id.useOffer).isShown());
			}
			offer.finish();
			s.back();
		}
		String device = deviceId(s.top());
		// Rows 0, 4 and 1 show up on the server as offer ids 1, 5 and 2. Anonymous uses are
		// reported with an empty email.
		Screens.until(() -> activation("1", device) != null && activation("5", device) != null
				&& activation("2", device) != null);
		assertEquals("", activation("5", device).get("email"));
		// A fourth use is refused: the dialog drops its negative button and offers only
		// registering.
		OffersActivity fourth = open(s, 2);
		slide(fourth);
		assertTrue(s.texts().contains("Registreer eerst om meer aanbiedingen te gebruiken."));
		assertTrue(fourth.findViewById(R.id.useOffer).isShown());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		assertEquals("Registreren", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
	}

	@Test
	public void offerUsedOnThisDeviceBeforeShowsAsUsedAfterAReinstall() throws Exception {
		Screens s = offersTab("j7-used");
		at(52.1629, 4.5325);
		slide(open(s, 3));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		Context app = RuntimeEnvironment.getApplication();
		// Waits until the server has recorded offer 4, then wipes the local database and both
		// preference files. A launch with the same ANDROID_ID must then show the offer as used and
		// hide the slider.
		Screens.until(() -> activation("4", deviceId(app)) != null);
		app.deleteDatabase("winkelhof");
		// The second name is the default SharedPreferences file that PreferenceManager reads.
		for (String prefs : new String[] { "winkelhof", app.getPackageName() + "_preferences" }) {
			app.getSharedPreferences(prefs, 0).edit().clear().commit();
		}
		Screens again = offersTab("j7-used");
		open(again, 3);
		assertTrue(again.texts().contains("Deze aanbieding is al gebruikt."));
		assertFalse(again.top().findViewById(R.id.swipeUnlock).isShown());
	}

	@Test
	public void awayFromTheMallTheOfferIsRefused() throws Exception {
		Screens s = offersTab("j7-away");
		// A location outside the mall: the slide is refused and nothing is started until the
		// positive button, which starts a screen with extra id "1".
		at(52.3702, 4.8952);
		OffersActivity offer = open(s, 0);
		slide(offer);
		assertTrue(s.texts().contains("Niet op locatie"));
		assertTrue(offer.findViewById(R.id.useOffer).isShown());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Je bent niet in het winkelcentrum. Aanbiedingen kun je alleen ter plekke gebruiken.",
				shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(offer).peekNextStartedActivity());
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", shadowOf(offer).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void slidingBeforeTheFirstLocationFixIsRefused() throws Exception {
		Screens s = offersTab("j7-nofix");
		PreferenceManager.getDefaultSharedPreferences(s.top()).edit().putBoolean("login", true)
				.putString("email", "anna@example.org").commit();
		// GPS is on, but no fix is known or delivered yet
		LocationManager manager = (LocationManager) s.top().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		OffersActivity offer = open(s, 0);
		slide(offer);
		// With no location known at all, the app gives the same refusal as when the device is away
		// from the mall.
		assertTrue(s.texts(), s.texts().contains("Niet op locatie"));
		assertEquals("Je bent niet in het winkelcentrum. Aanbiedingen kun je alleen ter plekke gebruiken.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void shareOffersTheOfferToAnyApp() throws Exception {
		Screens s = offersTab("j8");
		OffersActivity offer = open(s, 0);
		offer.findViewById(R.id.share_button).performClick();
		// Sharing goes through a chooser that wraps a plain-text send intent, so any app can take
		// it.
		Intent chooser = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Bekijk deze aanbieding bij Winkelhof: Winterjas http://www.modehuis-jansen.example",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tweetGoesOutThroughTwitterSignIn() throws Exception {
		Screens s = offersTab("j9");
		OffersActivity offer = open(s, 0);
		offer.findViewById(R.id.tweet_button).performClick();
		// Tweeting first leaves for the browser sign-in and finishes the offer screen.
		Screens.until(offer::isFinishing);
		Intent browser = shadowOf(offer).getNextStartedActivity();
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
		// The test requests the sign-in page itself with a user name added, and reads the redirect
		// target without following it. That callback is what the browser would open next.
		HttpURLConnection signIn = (HttpURLConnection) new URL(browser.getDataString()
				+ "&screen_name=winkelhof_fan").openConnection();
		signIn.setInstanceFollowRedirects(false);
		String callback = signIn.getHeaderField("Location");
		s.back();
		// The callback URI is started as a view intent, as the browser would hand it back. The app
		// then shows the tweet text in an editable AlertDialog.
		s.start(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)), null, false);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog tweet = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = (EditText) shadowOf(tweet).getView();
		assertEquals("Bekijk deze aanbieding bij Winkelhof: Winterjas", text.getText().toString());
		press(tweet, DialogInterface.BUTTON_POSITIVE);
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// TwitterApi.TWEETS records every status posted. The last one must carry the signed-in
		// user and the dialog text followed by the offer link.
		Map<String, String> posted = TwitterApi.TWEETS.get(TwitterApi.TWEETS.size() - 1);
		assertEquals("winkelhof_fan", posted.get("user"));
		assertEquals(text.getText() + "http://www.modehuis-jansen.example", posted.get("status"));
		assertEquals("Je tweet is geplaatst.", ShadowToast.getTextOfLatestToast());
		s.top().findViewById(R.id.tweet_button).performClick();
		// A second tap builds a new dialog instead of reusing the old one.
		assertNotSame(tweet, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void facebookFeedIsNotPostedWithoutAnOpenSession() throws Exception {
		Screens s = offersTab("j10");
		OffersActivity offer = open(s, 0);
		offer.findViewById(R.id.share_button).performClick();
		// Delivers request code 64206 with RESULT_OK and no data right after sharing; neither a
		// dialog nor a toast may follow.
		shadowOf(offer).callOnActivityResult(64206, Activity.RESULT_OK, null);
		Screens.idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The offers tab of a device with this ANDROID_ID, after the first start has loaded the mall. */
	static Screens offersTab(String androidId) throws Exception {
		// Written before launch, so the app reads this ANDROID_ID on its first start.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, androidId);
		Screens s = new Screens();
		s.launch();
		// The launcher starts the loading screen. Waiting for it to finish and popping it leaves
		// the offers tab on top with the mall loaded.
		s.next();
		Screens.until(() -> s.top().isFinishing());
		s.back();
		return s;
	}

	/** Gives the mall stand-in these offers (null: none); returns its old ones. Its data lives outside the sandbox. */
	private static Object mallOffers(Object offers) throws Exception {
		// MallApi keeps its data in a private static field named data. Reflection calls its remove
		// and add with the key "offers", typing add's parameter as the superclass of the old
		// value. For null, a new empty instance of the old value's class takes its place.
		Field field = MallApi.class.getDeclaredField("data");
		field.setAccessible(true);
		Object mall = field.get(null);
		Object old = mall.getClass().getMethod("remove", String.class).invoke(mall, "offers");
		mall.getClass().getMethod("add", String.class, old.getClass().getSuperclass()).invoke(mall, "offers",
				offers == null ? old.getClass().getConstructor().newInstance() : offers);
		return old;
	}

	private static OffersActivity open(Screens s, int row) throws Exception {
		ListView list = s.top().findViewById(R.id.offers);
		// texts() lays out the screen, so the list has child rows for getChildAt.
		s.texts();
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		return (OffersActivity) s.next();
	}

	private static void at(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).setLocationEnabled(true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Location and the GPS provider are switched on, and this fix becomes the last known one
		// the app reads.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Drags the slider from its start to its end and lets go. */
	private static void slide(OffersActivity offer) {
		// Pending main-thread work runs before the bar is touched and again after it is let go, so
		// the app's reaction to the slide is done when slide returns.
		Screens.idle();
		SeekBar bar = (SeekBar) offer.findViewById(R.id.swipeUnlock);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at x 0, then move and up at the bar's full width: a drag from the start to the
			// end.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth(), 0, 0));
		}
		Screens.idle();
	}

	/** Reads the barcode the offer screen shows, as a scanner would. */
	private static String scan(OffersActivity offer) throws Exception {
		ViewGroup box = (ViewGroup) offer.findViewById(R.id.swipeContainer);
		// The barcode is the last child of the swipe container.
		ImageView code = (ImageView) box.getChildAt(box.getChildCount() - 1);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new EAN13Reader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the effect of the click run before the caller checks it.
		Screens.idle();
	}

	private static String deviceId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("deviceId", null);
	}

	private static Map<String, String> activation(String offer, String device) {
		// ACTIVATIONS is filled from other threads, so the read holds its lock. It returns the
		// first record matching both the offer id and the device id, or null.
		synchronized (MallApi.ACTIVATIONS) {
			return MallApi.ACTIVATIONS.stream().filter(a -> a.get("offerid").equals(offer)
					&& a.get("deviceId").equals(device)).findFirst().orElse(null);
		}
	}
}
