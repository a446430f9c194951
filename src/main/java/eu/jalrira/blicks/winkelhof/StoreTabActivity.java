/*
 * Hosts the store list fragment under a hidden action bar. It forwards an optional preselected
 * store and a one-time explanation flag from the launching intent. Its options menu adds a search
 * item and maps the home and id-0 items back to the offers screen.
 */
package eu.jalrira.blicks.winkelhof;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.map.StorelistFragmentActivity;

public class StoreTabActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
	
	public static final String ANALYTICS_SCREEN_NAME = "Stores List";
	/**
	 * Intent extra key carrying the id of a store to preselect.
	 */
	private static final String STORE = "SelectedStore";
	
	public interface onStoreSelected{
		public void onStoreClicked(int position);
	}
	
	private MenuItem searchItem;
	public ActionBar.Tab findStores, storesOverview;
	private boolean searching = false;
	private String intents;
	private StorelistFragmentActivity storeOverview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionbar = getSupportActionBar();
		actionbar.hide();
		super.onCreate(savedInstanceState);

		String storeid = getIntent().getStringExtra(STORE);
		storeOverview = new StorelistFragmentActivity();
		
		if(storeid != null) {
			storeOverview.setStore(storeid);
		}
		intents = getIntent().getStringExtra("uitleg");
		// Removing the extra after use stops a recreated activity, which receives the same intent,
		// from showing the explanation again.
		if(intents != null && intents.equals("start")){			
			StorelistFragmentActivity.setVisibility();
			getIntent().removeExtra("uitleg");
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(android.R.id.content, storeOverview);		
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search item uses id 1, which onOptionsItemSelected routes to onSearchRequested.
		searchItem = menu.add(0, 1, 0, "Search")
				.setIcon(R.drawable.ic_search)
				.setShowAsActionFlags(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The item is visible only on the first menu build after searching was set; resetting the
		// flag hides it again on the next build.
		if (!searching){
			searchItem.setVisible(false);			
		}
		else{
			searchItem.setVisible(true);
			searching = false;
		}
		
		getSupportMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return true;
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
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	}
		   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		// Menu.NONE is 0, so item id 0 and home both return to OffersTabActivity; CLEAR_TOP
		// finishes any activities above an existing instance of it.
		case Menu.NONE:
			Intent intent = new Intent(this, OffersTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			// Returns false here, but true for every other item id, including unknown ones.
			return false;
			
		case 1:
			onSearchRequested();
			break;
		}
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	/**
	 * Each call adds a new "Zoeken" tab and selects it, so repeated calls leave several such tabs.
	 */
	public void doSearch() {
		ActionBar.Tab searchOverview = getSupportActionBar().newTab();
		searchOverview.setText("Zoeken");	
		getSupportActionBar().addTab(searchOverview);
		getSupportActionBar().selectTab(searchOverview);
	}
}
