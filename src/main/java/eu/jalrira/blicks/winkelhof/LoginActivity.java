/*
 * Hosts the login fragment and completes a Twitter OAuth sign-in when the browser returns to this
 * screen. The static twitter and requestToken are only read here. Once both are set, each resume
 * starts a thread that turns the callback URI's oauth_verifier into an access token, loads the
 * user and runs GetLoginTask with that user's id, screen name and name. onNewIntent swaps in the
 * callback intent so that the resume sees it.
 */
package eu.jalrira.blicks.winkelhof;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.Fragments.LoginFragment;
import eu.jalrira.blicks.winkelhof.tasks.GetLoginTask;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class LoginActivity extends SherlockFragmentActivity {
	
	private LoginFragment loginFrag;

	public static Twitter twitter;
	public static RequestToken requestToken;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.hide();
		super.onCreate(savedInstanceState);
		loginFrag = new LoginFragment();
        
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, loginFrag);
        ft.commit();
	}
	
	@Override
    public void onStart() {
          super.onStart();
          // Tracking starts and stops with the screen's visible lifetime.
          EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
    }
	
	@Override
	public void onResume() {
        
        if (twitter != null && requestToken != null) {
			
	        // The OAuth and user lookups go over the network, so they run off the main thread.
	        Thread t = new Thread(new Runnable() {
				
				public void run () {
					
					// Gives this worker thread a Looper, so any Handler built by code it runs has
					// a queue to attach to.
					Looper.prepare();
					
					try {
				        Uri uri = getIntent().getData();
		
				        // Without callback data, as on a normal launch, nothing happens.
				        if (uri != null) {
		
				            String verifier = uri.getQueryParameter("oauth_verifier"); //your oauth_verifier
				            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,verifier);
				            long userID = accessToken.getUserId();
				            final User user = twitter.showUser(userID);				            
				            // Login request with the Twitter user id, screen name and display name.
				            GetLoginTask logintask = new GetLoginTask("", Long.toString(user.getId()), 0, 1, user.getScreenName(), user.getName(), LoginActivity.this);
				            logintask.execute();
				        }

	                } catch (Exception e) {
	
				    	// Any failure is only printed, and the user stays on the login screen.
				    	e.printStackTrace();
					}
				}  
					  
			});
	        t.start();
	    }
		
        // The login starts whenever both tokens are set and the intent is the callback, whether
        // it came through onNewIntent or started this screen.
        super.onResume();
	}
	
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launching intent and the verifier
        // would not be found.
        setIntent(intent);

        // onResume, which follows, finishes the sign-in: a second use of the verifier is refused.
	}
}
