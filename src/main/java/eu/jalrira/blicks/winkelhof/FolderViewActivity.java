/*
 * Shows a FolderOffersFragment full screen without a title bar and lets it close the screen
 * through backtooffer. Animations are set by hand: going back plays right_to_left both ways, and
 * resuming plays none.
 */
package eu.jalrira.blicks.winkelhof;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import eu.jalrira.blicks.winkelhof.offers.FolderOffersFragment;

public class FolderViewActivity extends SherlockFragmentActivity {
	
	FolderOffersFragment catFragment;
	public String url_;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// A window feature has to be requested before any content is set, so this stays ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.folderlist);
        
        catFragment = new FolderOffersFragment();
        
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the window's root content container, the same one setContentView
        // filled just before.
        ft.replace(android.R.id.content, catFragment);
        ft.commit();
    }
    
    /**
     * Closes the folder view and returns to the offer
     */
    public void backtooffer(){
    
    	finish();
    
    }
    
    //the custom animations for activities
    
	 
	 @Override
	    public void onBackPressed() {
	        // Set before super.onBackPressed, which finishes the activity.
	        overridePendingTransition(R.anim.right_to_left,R.anim.right_to_left);
	        super.onBackPressed();
	 }
	
	 @Override
	 public void onResume() {
		 // Zero for both resources means the screen comes back with no animation.
		 overridePendingTransition(0,0);
		 super.onResume();
	 }	
}
