/*
 * Shows eight notification-category checkboxes and keeps them in step with boolean PUSH_ keys in
 * the default SharedPreferences. onCreate binds the views, creates one editor and copies the
 * stored values onto the boxes. onPause writes every box back and commits, so the choices are
 * saved however the screen is left, including by the back button. The views must be bound before
 * the values are loaded, and the editor must exist before the first pause.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.menu.Menu;

public class NotificatieActivity extends SherlockFragmentActivity {

	public static Activity act;
	private View mView = null;
	private Menu menu;

	private SharedPreferences settings;

	private CheckBox mode, schoenen, etendrinken, muziek, persoonlijk,
			sieraden, levensmiddelen, diversen;

	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getSupportActionBar();
		actionbar.hide();
		setContentView(R.layout.activity_notificatie);
		mView = getWindow().getDecorView().getRootView();

		// Must run before checkBoxEnabled, which dereferences these fields; in the other order the
		// first setChecked call would throw a NullPointerException.
		setCheckBox();

		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept for the activity's lifetime and reused by every checkBox call.
		editor = settings.edit();

		checkBoxEnabled();

		menu = new Menu(mView, act, "MeerFragment");

		Button back = (Button) findViewById(R.id.notificatie_backButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A missing key reads as false, so on a device where nothing has been stored yet every box
	 * starts unchecked.
	 */
	public void checkBoxEnabled() {

		if (settings.getBoolean("PUSH_mode", false)) {
			mode.setChecked(true);
		} else {
			mode.setChecked(false);
		}
		if (settings.getBoolean("PUSH_schoenen", false)) {
			schoenen.setChecked(true);
		} else {
			schoenen.setChecked(false);
		}
		if (settings.getBoolean("PUSH_etendrinken", false)) {
			etendrinken.setChecked(true);
		} else {
			etendrinken.setChecked(false);
		}
		if (settings.getBoolean("PUSH_muziek", false)) {
			muziek.setChecked(true);
		} else {
			muziek.setChecked(false);
		}
		if (settings.getBoolean("PUSH_persoonlijk", false)) {
			persoonlijk.setChecked(true);
		} else {
			persoonlijk.setChecked(false);
		}
		if (settings.getBoolean("PUSH_sieraden", false)) {
			sieraden.setChecked(true);
		} else {
			sieraden.setChecked(false);
		}
		if (settings.getBoolean("PUSH_levensmiddelen", false)) {
			levensmiddelen.setChecked(true);
		} else {
			levensmiddelen.setChecked(false);
		}
		if (settings.getBoolean("PUSH_diversen", false)) {
			diversen.setChecked(true);
		} else {
			diversen.setChecked(false);
		}
	}

	/**
	 * Saves all eight states in a single synchronous commit, so the values are on disk by the time
	 * onPause returns.
	 */
	public void checkBox() {

		editor.putBoolean("PUSH_mode", mode.isChecked());
		editor.putBoolean("PUSH_schoenen", schoenen.isChecked());
		editor.putBoolean("PUSH_etendrinken", etendrinken.isChecked());
		editor.putBoolean("PUSH_muziek", muziek.isChecked());
		editor.putBoolean("PUSH_persoonlijk", persoonlijk.isChecked());
		editor.putBoolean("PUSH_sieraden", sieraden.isChecked());
		editor.putBoolean("PUSH_levensmiddelen", levensmiddelen.isChecked());
		editor.putBoolean("PUSH_diversen", diversen.isChecked());

		editor.commit();
	}

	/**
	 * Each id must exist in activity_notificatie; if one is absent its field stays null and both
	 * loading and saving fail.
	 */
	public void setCheckBox() {

		mode = (CheckBox) findViewById(R.id.mode_checkbox);
		schoenen = (CheckBox) findViewById(R.id.shoes_checkbox);
		etendrinken = (CheckBox) findViewById(R.id.eten_checkbox);
		muziek = (CheckBox) findViewById(R.id.muziek_checkbox);
		persoonlijk = (CheckBox) findViewById(R.id.pers_checkbox);
		sieraden = (CheckBox) findViewById(R.id.sieraden_checkbox);
		levensmiddelen = (CheckBox) findViewById(R.id.levens_checkbox);
		diversen = (CheckBox) findViewById(R.id.diversen_checkbox);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving here rather than on each click means toggles only take effect once the screen
		// loses focus.
		checkBox();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
