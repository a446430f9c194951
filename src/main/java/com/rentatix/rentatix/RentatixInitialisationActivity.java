/*
 * Shows the splash screen while the data layer initialises, then hands over to the activity that a
 * subclass supplies through createTargetIntent. Progress is coordinated through shared state. The
 * first piece is launchGate, a semaphore that starts empty and gets permits from the shared-link
 * handler and from a result for request code 40. The second is the pair dataReady and hasFocus,
 * which proceedIfReady checks before posting the launch to the UI thread. The splash either plays
 * a video until its completion listener fires or waits a time taken from AppConfig. A shared link
 * is decoded into a channel id and handed to a task on the DataManager executor, and a malformed
 * link gets an error dialog.
 */
package com.rentatix.rentatix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.rentatix.rentatix.addaura.SharedUrlBuilder;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.concurrent.Semaphore;

/**
 * Shows the splash screen while Rentatix initialises, then launches the intended activity.
 */
public abstract class RentatixInitialisationActivity extends Activity {

    /**
     * Posted after the splash duration (as defined in the AppConfig) when the splash is not animated.
     */
    final Runnable timeoutTask = new ReleaseSetupRunnable(this);

    protected static final Logger logger = new Logger("main");

    /**
     * Handles a shared channel link in the intent's data. Releases the launch gate when there is
     * no link to handle and shows an error dialog when the link is invalid.
     */
    static void handleSharedLink(final RentatixInitialisationActivity activity, final Intent intent) {
        // In SDK mode links are not handled at all, and the gate is released straight away, as it
        // is when the intent carries no data.
        if (AppConfig.sdkMode) {
            activity.launchGate.release();
        } else {
            final Uri data = intent.getData();
            if (data == null) {
                activity.launchGate.release();
            } else {
                // sets up the scheme and host used to decode share links
                new SharedUrlBuilder(activity.getString(R.string.rentatix_share_link_scheme),
                        activity.getString(R.string.rentatix_share_link_host));
                try {
                    final Uri uri;
                    // An http link carries the encoded part as its path, so for the path "/abc"
                    // the decoder gets "abc".
                    if (data.getScheme().equals("http")) {
                        uri = SharedUrlBuilder.decodeSharedUri(data.getPath().substring(1));
                    } else if (data.getScheme().equals("rentatix")) {
                        // For rentatix links the encoded part follows the leading "//" of the
                        // scheme-specific part.
                        uri = SharedUrlBuilder.decodeSharedUri(data.getSchemeSpecificPart().substring(2));
                    } else {
                        logger.i("Unknown uri scheme for: " + data);
                        // An unknown scheme goes through the same catch below, so it also ends in
                        // the failure dialog.
                        throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                    logger.i("query: " + uri.getQuery());
                    final String action = uri.getQueryParameter("action");
                    final String channelId = uri.getQueryParameter("channelid");
                    // Only action=subscribe with a channelid is acted on. For example, the query
                    // "action=subscribe&channelid=42" starts a task for channel "42". Every other
                    // case shows the failure dialog, whose id is the message resource itself.
                    if (action != null && channelId != null) {
                        if (action.equals("subscribe")) {
                            final SharedChannelCallback task = new SharedChannelCallback(activity, channelId, uri);
                            DataManager.getInstance().execute(task);
                        } else {
                            logger.i("receivedSharedAnywhereFailure: action not subscribe: " + uri.getQuery());
                            activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                        }
                    } else {
                        logger.i("receivedSharedAnywhereFailure: action or channel is null, " + uri.getQuery());
                        activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                } catch (RentatixNumberedException e) {
                    activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.i("main oncreate, build model: " + Build.MODEL + ", Build device: " + Build.DEVICE); 
        // Window features must be requested before setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_splash);
        final ProgressBar spin = (ProgressBar) findViewById(R.id.rentatix_loadingIcon);
        spin.setIndeterminate(true);
        splashVideo = (VideoView) findViewById(R.id.rentatix_videoView);
        // With the splash disabled, the splash image view is emptied.
        if (!AppConfig.splashEnabled) {
            final ImageView imageView = (ImageView)findViewById(R.id.rentatix_splashImage);
            imageView.setImageDrawable(null);
        }
        // Clears any permits so nothing passes the launch gate until this run releases it.
        launchGate.drainPermits();
        final InitialisationCallback callback = new InitialisationCallback(this);
        // Launch options come from the extra set by RentatixIntentFactory. Without that extra,
        // options is null and is passed on as null.
        final LaunchOptions options = this.getIntent().getParcelableExtra("com.rentatix.rentatix.launchOptions");
        DataManager dataManager = DataManager.getOrCreate(getApplicationContext());
        dataManager.initialise(options, callback);
        
        // Either the video's completion listener or the delayed timeoutTask ends the splash, never
        // both.
        if (AppConfig.splashAnimated) {
            splashVideo.setVisibility(View.VISIBLE);
            splashVideo.setOnCompletionListener(new CompletionListener(this));
        } else {
            dataManager.getHandler().postDelayed(timeoutTask, AppConfig.splashDuration);
        }
        // preloadTask runs off the UI thread on the DataManager's executor, after initialisation
        // has been started.
        dataManager.getExecutor().execute(preloadTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Permits are cleared only when the activity is really finishing, not when it is destroyed
        // for a configuration change.
        if (isFinishing()) {
            launchGate.drainPermits();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is used only when the splash is animated, which is when onCreate made it
        // visible.
        if (splashVideo.getVisibility() == View.VISIBLE) {
            if(splashVideo.isPlaying()){
                splashVideo.stopPlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashVideo.getVisibility() == View.VISIBLE) {
                // The URI is set again on each resume, so playback restarts from the beginning
                // after a pause stopped it.
                final Uri vid = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.rentatix_rentatix_splash_land);
                splashVideo.setVideoURI(vid);
                splashVideo.start();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents replace the current one, so getIntent returns the newest.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 40 releases one permit, whatever the result code. Other
        // results are ignored, and super is not called.
        if (requestCode == 40) {
            launchGate.release();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Expects args holding an int under "msg"; with null args the getInt call throws. A new
        // error dialog is built each time this id is created.
        if (id == 1001) {
            final int code = args.getInt("msg");
            return new ErrorDialog(this, code, new FinishRunnable(this));
        } else if (id == 1003) {
            // The location and low-space dialogs are built once and kept in fields so that
            // onPrepareDialog can hide them later.
            if (locationDialog == null) {
                final CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setCancelListener(new ReleaseRunnable(this));
                dialog.setOkListener(new LocationSettingsRunnable(this));
                dialog.setOkText(R.string.rentatix_settings);
                dialog.setMessage(getString(R.string.rentatix_noLocationWarning));
                locationDialog = dialog;
            }
            return locationDialog;
        } else if (id == 1004) {
            if (lowSpaceDialog == null) {
                lowSpaceDialog = new ErrorDialog(this, R.string.rentatix_lowSDCardSpaceError, new ReleaseLockRunnable(this));
            }
            return lowSpaceDialog;
        } else if (id == R.string.rentatix_receivedSharedAnywhereFailure) {
            return new ErrorDialog(this, R.string.rentatix_receivedSharedAnywhereFailure, new ReleaseWaitRunnable(this));
        } else {
            return new ErrorDialog(this, R.string.rentatix_error_dialog, null);
        }
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (id == 1001) {
            // Before an error dialog appears, any showing low-space or location dialog is hidden
            // so only the error stays on screen. The error dialog is then remembered in
            // shownDialog.
            if (lowSpaceDialog != null && lowSpaceDialog.isShowing()) {
                lowSpaceDialog.hide();
            }
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.hide();
            }
            shownDialog = dialog;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// onCreate emptied this image when the splash is disabled. Here the splash drawable is set
    	// again only when the splash is enabled, so its resource is reloaded for the new
    	// configuration.
    	if (AppConfig.splashEnabled) {

    		final ImageView imageView = (ImageView)findViewById(R.id.rentatix_splashImage);

    		imageView.setImageResource(R.drawable.rentatix_splash_screen);
    	}
    }    
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus is one of the two launch conditions, so each change rechecks readiness.
        hasFocus = hasWindowFocus;
        proceedIfReady();
    }
 	
    /**
     * Run on the DataManager's executor from onCreate.
     */
    private final Runnable preloadTask = new AcquireAndStartRunnable(this);
    
    Dialog shownDialog;
    
    Dialog locationDialog;
    Dialog lowSpaceDialog;
    
    VideoView splashVideo;
    /**
     * proceedIfReady launches only when this flag and hasFocus are both true.
     */
    boolean dataReady = false;
    private boolean hasFocus = false;
    /**
     * Starts with no permits. handleSharedLink and onActivityResult release permits, and onCreate
     * and onDestroy drain them.
     */
    final Semaphore launchGate = new Semaphore(0);

    
    /**
     * Called from places that might update dataReady or hasWindowFocus. It will
     * launch the intended activity when dataReady becomes true if hasWindowFocus is true.
     */
    final void proceedIfReady() {
        // Both conditions must hold at the same call. Each call that finds both true posts another
        // LaunchRunnable, for example on every regained focus.
        if (dataReady && hasFocus) {
            runOnUiThread(new LaunchRunnable(this));
        }
    }

    /**
     * This creates your main activity intent. Overriding this allows you to provide your own intent
     * for your own main activity, full of your own extra data.
     */
    protected abstract Intent createTargetIntent();

}
