/*
 * Shows MeerFragment full screen, with the action bar hidden.
 */
package eu.jalrira.blicks.winkelhof;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import eu.jalrira.blicks.winkelhof.map.MeerFragment;

/**
 * Full-screen host of the "Meer" (more) screen, map/MeerFragment.
 */
public class MeerActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace on android.R.id.content makes the fragment the whole content of the window.
		// Without a saved-state check, each new onCreate adds a fresh fragment.
		ft.replace(android.R.id.content, new MeerFragment());
		ft.commit();
	}
}
