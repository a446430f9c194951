/*
 * Shows a bundled HTML page in a WebView with JavaScript, overview mode and zoom controls turned
 * on, plus the shared menu and a back button. The page is chosen by the "class" extra, so extra
 * "x" loads the asset x.html. The static act is passed to Menu as it stands, and this class never
 * assigns it.
 */
package eu.jalrira.blicks.winkelhof;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.menu.Menu;

public class MeerInfo extends SherlockFragmentActivity{

	public static final String ANALYTICS_SCREEN_NAME  = "Info";
	public static Activity act;
	private View mView;
	private WebView web;
	private Menu menu;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
		super.onCreate(savedInstanceState);
		// Zero for both resources means the screen opens without an animation.
		overridePendingTransition(0, 0);
		
		setContentView(R.layout.activity_meer_info);
		
		String intents = getIntent().getStringExtra("class");
		web = (WebView)findViewById(R.id.meerInfo_webview);
		// A missing extra yields the asset name "null.html".
		web.loadUrl("file:///android_asset/"+intents+".html");
		WebSettings websetting = web.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setLoadWithOverviewMode(true);
		websetting.setBuiltInZoomControls(true);
		
		//Initialize the menu
				mView = getWindow().getDecorView().getRootView();
				// The menu is built on the root view of the whole window, not on a single layout.
				menu= new Menu(mView,act,"MeerFragment");
				
				Button backButton = (Button)findViewById(R.id.meerInfo_backButton);
				backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Back only finishes, so the screen underneath shows again.
						finish();
					}
				});
	}

	@Override
	public void onResume(){
		
		
		super.onResume();
	}
	
	 @Override
	    public void onStart() {
	          super.onStart();
	          TrackingHelper.trackScreen(this, MeerInfo.ANALYTICS_SCREEN_NAME);
	    }

	    @Override
	    public void onStop() {
	          super.onStop();
	          EasyTracker.getInstance(this).activityStop(this);
	    }
}
