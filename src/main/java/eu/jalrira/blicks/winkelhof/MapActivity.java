/*
 * Shows a full-screen MapFragment for the store whose id arrives in the "storeid" extra, with the
 * action bar hidden. onStart reports the screen as "Stores Map" and onStop ends the tracker
 * session.
 */
package eu.jalrira.blicks.winkelhof;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.map.MapFragment;

public class MapActivity extends SherlockFragmentActivity {
	
	public static final String ANALYTICS_SCREEN_NAME  = "Stores Map";
	private MapFragment map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		 ActionBar actionbar = getSupportActionBar();
		 actionbar.hide();
        // If the extra is absent, the fragment receives null.
        String store = getIntent().getStringExtra("storeid");
        map = new MapFragment(store);
        
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, map);
        ft.commit();
	} 
	
	 @Override
	    public void onStart() {
	          super.onStart();
	          // Start goes through TrackingHelper with a screen name, while stop calls EasyTracker
	          // directly.
	          TrackingHelper.trackScreen(this, MapActivity.ANALYTICS_SCREEN_NAME);
	    }

	    @Override
	    public void onStop() {
	          super.onStop();
	          EasyTracker.getInstance(this).activityStop(this);
	    }
}
