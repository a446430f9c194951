/*
 * Runs the offers screen: it derives a per-device id, stores it, checks connectivity, registers
 * with GCM and shows all offers or folder offers in two action-bar tabs. On first start
 * checkFirstStartup stores a default mall, starts a download through getStoresDataForMall and
 * switches every push category on; without internet a dialog is shown instead. Results come back
 * through onActivityResult, where request 0 carries a chosen mall and request 1 ends a loading or
 * no-internet dialog and refreshes the tab count. Two preference stores are used: "winkelhof" for
 * device and mall data, and the default store for push flags and the update marker.
 */
package eu.jalrira.blicks.winkelhof;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.dialogs.LoadingDialog;
import eu.jalrira.blicks.winkelhof.dialogs.NoInternetDialog;
import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.offers.AllOffersFragment;
import eu.jalrira.blicks.winkelhof.offers.FolderOffersFragment;
import eu.jalrira.blicks.winkelhof.tasks.GetOffersTask;

import java.util.UUID;

public class OffersTabActivity extends SherlockFragmentActivity implements
		ActionBar.TabListener, GestureDetector.OnGestureListener {

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Preference key whose value is set to "done" whenever a mall is stored.
	 */
	public static final String AUTH = "authentication";
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

	public ActionBar.Tab allOffersTab, catOffersTab;

	private int currentOffers = -1;

	private OffersDatabase offerDB;

	private final String flyURL = "http://api.shopcenter.example/api/public/v1/flyer/list/";
	private final String newsURL = "http://api.shopcenter.example/api/public/v1/shoppingmall/news/";

	private String offerURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();

		super.onCreate(savedInstanceState);

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, androidId;
		// Concatenating with "" turns a null id into the string "null", so the hashCode calls
		// below cannot throw.
		tmDevice = "" + tm.getDeviceId();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// The Android ID hash, sign-extended to a long, forms the high 64 bits. The device-id hash
		// is shifted into the top half of the low 64 bits, which leaves their bottom 32 bits zero.
		// The same inputs always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32));
		deviceId = deviceUuid.toString();
		offerURL = "http://api.shopcenter.example/api/public/v1/deal/list/?deviceId="
				+ deviceId;

		data = PreferenceManager.getDefaultSharedPreferences(this);
		editor = data.edit();
		// deviceId, mall, mallId and AUTH live here; the default store opened just above holds the
		// PUSH_ flags written through the field editor.
		settings = getSharedPreferences("winkelhof", 0);
		// This local editor shadows the field editor, which stays bound to the default
		// preferences.
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("deviceId", deviceId);
		editor.commit();

		Intent intent = getIntent();
		// An id extra containing "hello" starts an immediate offers fetch with the device-specific
		// URL.
		if (intent.getStringExtra("id") != null
				&& intent.getStringExtra("id").contains("hello")) {
			GetOffersTask offer = new GetOffersTask(this, offerURL);
			offer.execute();
		}

		if (!hasInternetConnection(this)) {
			Intent dialog = new Intent(OffersTabActivity.this,
					NoInternetDialog.class);
			// Request code 1 is shared with the loading dialog, so an OK result from either dialog
			// refreshes the offer count.
			startActivityForResult(dialog, 1);
		} else {
			checkFirstStartup();
		}

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.getRegistrationId(this);

		GCMRegistrar.register(this, "GCM_PROJECT_NUMBER_PLACEHOLDER");

		// Opened before the tabs are built, because the first tab's label calls countOffers.
		offerDB = new OffersDatabase(getApplicationContext());

		allOffersTab = getSupportActionBar().newTab();
		// With 12 stored offers the label reads "aanbiedingen(12)".
		allOffersTab.setText("aanbiedingen" + "(" + offerDB.countOffers() + ")");
		allOffersTab.setTabListener(this);
		catOffersTab = getSupportActionBar().newTab();
		catOffersTab.setText("aanbiedingen");

		catOffersTab.setTabListener(this);

		getSupportActionBar().addTab(allOffersTab);
		getSupportActionBar().addTab(catOffersTab);

		allOffersFragment = new AllOffersFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(android.R.id.content, allOffersFragment);
		ft.commit();

	}

	public void onBackPressed() {
		// A true result from the folder fragment means it handled the back press itself, so the
		// activity stays open.
		if (catOf != null) {
			if (catOf.backPressed()) {

			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void onStart() {
		super.onStart();
		TrackingHelper.trackScreen(this, ANALYTICS_SCREEN_NAME);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		SharedPreferences settings = getSharedPreferences("BLICKS", 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.commit();
		super.onResume();
	}

	protected void onRestart() {
		super.onRestart();

		// Restarting repeats the connectivity check with the same request code as onCreate.
		if (!hasInternetConnection(this)) {

			Intent dialog = new Intent(OffersTabActivity.this,
					NoInternetDialog.class);
			startActivityForResult(dialog, 1);

		} else {

			checkFirstStartup();
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	AllOffersFragment allOffersFragment;
	FolderOffersFragment catOf;

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab 0 builds a fresh AllOffersFragment each time. When the folder fragment exists, it
		// passes that fragment's excluded items along so the selection carries across tabs. Tab 1
		// reuses the single catOf instance.
		switch (tab.getPosition()) {
		case 0:

			allOffersFragment = new AllOffersFragment();
			ft.replace(android.R.id.content, allOffersFragment);
			if (catOf != null) {
				allOffersFragment.setSelectedItems(this,
						catOf.getToExludeItems());
			}
			ft.commit();
			break;
		case 1:

			ft.replace(android.R.id.content, catOf);
			ft.commit();
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	public static final String ANALYTICS_SCREEN_NAME = "Offers";
	MenuItem settingsItem;
	ListView list;
	Fragment mFragment1;
	public static final String SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";

	public OffersTabActivity() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for the home item and for item id 0, and true for any other id.
		boolean internet = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			internet = false;
			break;
		case 0:
			internet = false;
			break;
		}
		return internet;
	}

	Button button;
	private String deviceId;
	private SharedPreferences data;
	boolean cancel = false;

	String mall;

	/**
	 * Any result other than RESULT_OK, for either request code, starts a new load with an empty
	 * mall name.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// mallId arrives as a long and is narrowed to int; a missing extra gives -1.
				int mallId = (int) data.getLongExtra("mallId", -1);
				String mall = data.getStringExtra("mallName");

				SharedPreferences.Editor edit = settings.edit();
				edit.putString("mall", mall);
				edit.putInt("mallId", mallId);
				edit.putString(AUTH, "done");
				edit.putBoolean("checkbox0", true);
				edit.commit();

				// The database is reopened before the download for the chosen mall starts, and all
				// push categories are then enabled.
				offerDB = new OffersDatabase(getApplicationContext());

				getStoresDataForMall(mall);
				setCheckBoxes();
			} else if (requestCode == 1) {
				if (allOffersFragment != null)
					allOffersFragment.hideNoOffers();

				int total = offerDB.countActiveOffers();
				allOffersTab.setText("aanbiedingen" + " (" + total + ")");

			}
		} else {
			getStoresDataForMall("");
		}

	}

	/**
	 * Shows LoadingDialog under request code 1 and starts GetOffersTask with the three endpoint
	 * URLs, the current AllOffersFragment and the window's root view. It then sets "update" to
	 * true in the default preferences.
	 */
	public void getStoresDataForMall(String mallName) {

		Intent intent = new Intent(OffersTabActivity.this, LoadingDialog.class);
		intent.putExtra("mall", mallName);
		startActivityForResult(intent, 1);
		View view = getWindow().getDecorView().getRootView();
		GetOffersTask getAllTasks = new GetOffersTask(this, offerURL, flyURL,
				newsURL, allOffersFragment);
		getAllTasks.view = view;
		getAllTasks.execute();

		SharedPreferences set = PreferenceManager
				.getDefaultSharedPreferences(this);
		set.edit().putBoolean("update", true).commit();

	}

	/**
	 * Returns true only when no mall is stored yet. In that case it saves mall "Winkelhof" with id
	 * 2 and performs the same setup as a mall chosen through request 0.
	 */
	public boolean checkFirstStartup() {
		boolean firstTime;
		mall = settings.getString("mall", null);
		if (mall == null) {
			firstTime = true;
			mall = "Winkelhof";
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("mall", "Winkelhof");
			edit.putInt("mallId", 2);
			edit.putString(AUTH, "done");
			edit.putBoolean("checkbox0", true);
			edit.commit();

			offerDB = new OffersDatabase(getApplicationContext());
			getStoresDataForMall(mall);
			setCheckBoxes();
		} else {
			firstTime = false;
		}

		return firstTime;

	}

	/**
	 * Sets ten PUSH_ flags to true with one commit, including two keys beyond the eight category
	 * checkboxes.
	 */
	public void setCheckBoxes() {
		editor.putBoolean("PUSH_mode", true);
		editor.putBoolean("PUSH_schoenen", true);
		editor.putBoolean("PUSH_etendrinken", true);
		editor.putBoolean("PUSH_muziek", true);
		editor.putBoolean("PUSH_persoonlijk", true);
		editor.putBoolean("PUSH_sieraden", true);
		editor.putBoolean("PUSH_levensmiddelen", true);
		editor.putBoolean("PUSH_diversen", true);
		editor.putBoolean("PUSH_locatiegebonden", true);
		editor.putBoolean("PUSH_algemene notificaties", true);
		editor.commit();

	}

	/**
	 * Returns false when there is no active network, or when one exists but is not both connected
	 * and available.
	 */
	public static boolean hasInternetConnection(Context c) {
		ConnectivityManager conMgr = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// A fling that drifts more than 250 pixels vertically is ignored. The direction
			// branches below do nothing, any exception is swallowed, and the method always returns
			// false.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Swipe thresholds: distances are in pixels and velocity in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
}
