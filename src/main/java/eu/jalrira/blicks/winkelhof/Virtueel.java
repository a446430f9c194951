/*
 * Shows a title-less screen with the shared menu bar and a button that launches the Rentatix
 * camera. A click shows a blocking spinner, builds the launch intent and starts a preload. Only
 * the onLoaded callback dismisses the spinner and opens the camera; warnings and failures are just
 * logged.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.menu.Menu;

/**
 * Augmented-reality screen: a button preloads Rentatix and starts its camera activity once loading
 * has finished.
 */
public class Virtueel extends  FragmentActivity {

		
	public static final String ANALYTICS_SCREEN_NAME = "Augmented";
	private View mView = null;
	private Menu menu;
	public static Activity act;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero animation resources suppress the enter transition.
		overridePendingTransition(0, 0); 
		setContentView(R.layout.activity_virtueel);
		mView = getWindow().getDecorView().getRootView();
		// Assigned before the Menu constructor, which receives it.
		act=this;
		menu = new Menu(mView, act, "virtueel");
		startRentatix();

	}

	public void startRentatix() {
		Button startRentatix = (Button) findViewById(R.id.rentatixButton);
		startRentatix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Create a progress dialog
					final ProgressDialog progress_dialog = new ProgressDialog(Virtueel.this);
					progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress_dialog.setMessage(getResources().getString(R.string.rentatix_loading));
					// Neither a touch outside nor Back can dismiss the dialog; the key listener
					// below is the only way out.
					progress_dialog.setCancelable(false);
					progress_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					     @Override
					     public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					         finish();
					         return false;
					     }
					});
					progress_dialog.show();
					// Build the Rentatix camera intent from the app key name, version and raw resource
					final Intent intent = RentatixCustomIntentFactory.getRentatixLaunchIntent(
							getApplicationContext(),
							getString(R.string.app_key_name),
							getString(R.string.app_version),
							R.raw.winkelhof);
					// A null intent skips the preload, leaving the spinner shown until a key press
					// finishes the activity.
					if (intent != null) {
						final RentatixSetupCallback callback = new RentatixSetupCallback() {

							@Override
							public void onLoaded() {
								progress_dialog.dismiss();
								// Starts the intent built above, so the camera opens only after
								// the preload reports success.
								startActivity(intent);
								Log.e("Rentatix", "Loading");
							}

							@Override
							public void onLoadWarning(int warning) {
								// Warning and error codes are only logged; neither one dismisses
								// the dialog.
								Log.e("Rentatix", "Code : " + warning);

							}

							@Override
							public void onLoadFail(int error) {
								Log.e("Rentatix2", "Code : " + error);

							}

						};
						
						// The preload runs against the application context and reports back
						// through the callback.
						RentatixIntentFactory.startRentatixPreload(
								getApplicationContext(),
								intent, callback);
					}
				} catch (RentatixLaunchException e) {
					// Launch errors are logged and the click handler then ends; a dialog already
					// shown stays up.
					Log.e("Rentatix launchException", e.toString());
				} catch (Exception e) {
					Log.e("Rentatix exception", e.toString());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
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

}
