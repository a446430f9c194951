package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.FetchAuraAction;
import com.rentatix.rentatix.actions.ObserveAugmentationAction;
import com.rentatix.rentatix.addaura.SharedUrlBuilder;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.interfaces.EmptyTag;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;

/**
 * Activity hosting the AR camera view; a subclass layout must contain the main view, and the
 * DataManager must be initialised before this starts.
 */
public class MainActivity extends Activity {

	// logger for this activity
	static final Logger logger = new Logger("main");

	// the aura we're currently tracking
	protected Aura aura;

	RentatixMainView mainView;
	/**
	 * These callbacks are created once per activity and re-attached on every resume, so the
	 * tracker and caches always see the same instances.
	 */
	private final Runnable timeoutRunnable;
	private final AugmentationEventHandler augmentationEventHandler;
	private final EmptyTag augmentationErrorCallback;
	private final TrackerEventHandler trackerEventHandler;
	private final DownloadObserverCallback downloadObserverCallback;

	
	protected String statusText = "";
	
	Handler handler;
	
	/**
	 * tracker is an object of class <code>RentatixRenderer</code>.
	 * Use this object for all the auras related activities.
	 * To record if you are tracking any auras/images or not use <code>TrackingState</code>.
	 *
	 */
	RentatixRenderer tracker;
	FetchAuraAction trackingAction;
	
	boolean doubleTapPending = false;
	boolean isInitialized = false;
	boolean isStarted = false;
	private long pausedTime = -1;
	
	
	/**
	 * It is -- IDLE; by default
	 */
	protected TrackingState trackingState = TrackingState.IDLE;
	
	
	/**
	 * Called when trackingState changes
	 * @param newTrackingState the new tracking state
	 */
	public void onTrackingStateChanged(TrackingState newTrackingState) {};	
	
	/**
	 * Each listener receives this activity, so it can call back into its package-visible fields
	 * and methods.
	 */
	public MainActivity() {
		timeoutRunnable = new PeriodicReportTask(this);
		augmentationEventHandler = new AugmentationEventListener(this);
		augmentationErrorCallback = new TrackerErrorHandler(this);
		trackerEventHandler = new TrackerEventListener(this);
		downloadObserverCallback = new AuraDownloadObserver(this);
	}

	/**
	 * Builds an event from the current session and queues it for sending.
	 */
	static void postAnalyticsEvent(int eventType, String eventData) {
		SessionManager session = DataManager.getInstance().getSession();
		UsageEvent event = new UsageEvent(eventType, eventData, session.getUserName(), session.getUserId(),
				DataManager.getInstance().getContentCache().getLatLong());
		ObserveAugmentationAction action = new ObserveAugmentationAction(event);
		DataManager.getInstance().execute(action);
	}

	/**
	 * Decodes a shared link and subscribes to its channel when the action is "subscribe".
	 */
	static void handleSharedLink(MainActivity activity, Uri uri) {
		// The constructed parser is discarded; only the static parse call below is used.
		new SharedUrlBuilder(activity.getString(R.string.rentatix_share_link_scheme),
				activity.getString(R.string.rentatix_share_link_host));
		try {
			// The path's leading "/" is stripped before parsing; a null path throws before the try
			// can catch anything.
			Uri shareUri = SharedUrlBuilder.decodeSharedUri(uri.getPath().substring(1));
			String queryMessage = "query: " + shareUri.getQuery();
			String action = shareUri.getQueryParameter("action");
			String channelId = shareUri.getQueryParameter("channelid");
			// A link is only acted on when both "action" and "channelid" are present; each failure
			// path shows its own message on the UI thread.
			if (action != null && channelId != null) {
				if (action.equals("subscribe")) {
					ShareChannelCallback subscribeAction = new ShareChannelCallback(activity, channelId, shareUri);
					DataManager.getInstance().execute(subscribeAction);
					String subscribeMessage = "subscribe channelId: " + channelId;
				} else {
					String failureMessage = "receivedSharedAnywhereFailure: action not subscribe: " + shareUri.getQuery();
					activity.runOnUiThread(new ShareFailureDialogRunnable(activity));
				}
			} else {
				String failureMessage = "receivedSharedAnywhereFailure: action or channel is null, " + shareUri.getQuery();
				activity.runOnUiThread(new SharedChannelFailureTask(activity));
			}
		} catch (RentatixNumberedException e) {
			activity.runOnUiThread(new ChannelFailureDialogRunnable(activity));
		}
	}

	/**
	 * Sets up the window and connects the tracker callbacks.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// restore() is passed the application context, not the activity, so the DataManager does
		// not hold on to this activity.
		DataManager dataManager = DataManager.restore(getApplicationContext()); 
		
		// The activity finishes before throwing, so a half-built screen is not left on the back
		// stack.
		if (!dataManager.isInitialised()) {
			finish();
			throw new IllegalStateException("Unable to start Rentatix. Make sure the DataManager was constructed correctly.");
		}
		
		// Strict mode applies to portrait only
		AppConfig.strictMode= (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Hardware volume keys adjust media audio rather than the ringer while this screen is
		// shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Window features must be requested before any content is set, so this stays ahead of
		// setContentView in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// get the tracker
		tracker = dataManager.getNetworkService();

		// get the shared handler
		handler = dataManager.getHandler();
			
		// Only tracker events are bound here; augmentation handlers are bound in onResume and
		// cleared in onPause.
		tracker.setTrackerEventCallback(trackerEventHandler);
	}	

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Runs whenever the subclass sets its content, so a missing main view fails immediately
		// rather than at the first resume.
		mainView = (RentatixMainView)findViewById(R.id.rentatix_mainView);
		if (mainView == null) {
			throw new RuntimeException("Your MainActivity's layout file must include an RentatixWindowView object with id @com.rentatix.rentatix:id/rentatix_mainView");
		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		mainView.resume();

		// disable the transition animation
		overridePendingTransition(0, 0);		
		
		// resync the session after a long pause
		if ((pausedTime >=0) && (SystemClock.elapsedRealtime() - pausedTime > 600000L)) {
			DataManager.getInstance().getSession().syncSession();
		}

		// The periodic report first runs 60 s after resume and is removed again in onPause.
		handler.postDelayed(timeoutRunnable,60000L);

		// A double tap left pending before the pause is dropped, so back finishes the activity
		// again.
		doubleTapPending = false;
		
		// we now resume the tracking code (if it's not already running).
		tracker.trackerStart();

		// we're now showing the camera view
		tracker.setPaused(true);
		
		// Re-attached on every resume because onPause clears the augmentation handler.
		tracker.setAugmentationEventHandler(augmentationEventHandler);
		tracker.setAugmentationErrorCallback(augmentationErrorCallback);
		tracker.showWebView(mainView.getWebEmbed(), this);

		// start out detecting
		setTrackingState(TrackingState.DETECTING, false);

		// resume background processing
		DataManager dataManager = DataManager.getInstance();
		// Background caches resume after the tracker and are paused again in onPause, keeping the
		// two lists in step.
		dataManager.getAssetCache().start();
		dataManager.getSyncManager().start();
		dataManager.getImageCache().start();
		dataManager.getContentCache().start();
		dataManager.getAddAuraState().setObserverCallback(downloadObserverCallback);
	}


	@Override
	protected void onPause() {

		// remove camera view
		tracker.setPaused(false);
		
		// Cleared before the tracker stops, so no augmentation event reaches a paused activity.
		tracker.setAugmentationEventHandler(null);
		
		// detach the web view
		tracker.showWebView(null, null);
		
		// pause the camera
		tracker.trackerStop();
		setTrackingState(TrackingState.IDLE, false);

		//cancel the handler tasks
		handler.removeCallbacks(timeoutRunnable);
		
		mainView.pause();

		//pause processing
		DataManager dataManager = DataManager.getInstance();
		dataManager.getAssetCache().stop();
		dataManager.getSyncManager().stop();
		dataManager.getImageCache().stop();
		dataManager.getContentCache().stop();

		// Only a finishing activity shuts the DataManager down; otherwise the pause time is kept
		// for the resync check in onResume.
		if (isFinishing()) {			
			dataManager.getAddAuraState().setObserverCallback(null);
			dataManager.shutdown();
		} else {
			pausedTime = SystemClock.elapsedRealtime();
		}
		
		super.onPause();
	}

	/**
	 * Cancels the pending <code>FetchAuraAction</code>, if any.
	 *
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
				
		// trackingAction may never have been set; null means nothing is in flight.
		if (trackingAction != null) {
			trackingAction.cancel();
		}
	}
	
	/**
	 * onBackPressed()
	 * While a double tap is pending, back acts as a double tap; otherwise the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		// While a double tap is pending, back is sent as a double tap at (0, 0) instead of
		// leaving.
		if (doubleTapPending)
			tracker.didDoubleTap(0.0f, 0.0f);
		else {
			setResult(Activity.RESULT_OK);
			finish();
			// Called after finish() so the closing animation is suppressed as well.
			overridePendingTransition(0, 0);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		return createDialog(dialogId);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle args) {
		return createDialog(dialogId);
	}
	
	/**
	 * Dialog ids are string resource ids; camera errors finish the activity, a tracking error
	 * restarts the tracker, and any other id just shows the message.
	 */
	private Dialog createDialog(int dialogId) {
		ErrorDialog dialog = null;
		
		if ((dialogId == R.string.rentatix_cameraBeingUsedError) || (dialogId == R.string.rentatix_generalCameraError)) {
			dialog = new ErrorDialog(this, dialogId, new FinishActivityTask(this)); 
		} else if (dialogId == R.string.rentatix_augErrorTracking) {
			dialog = new ErrorDialog(this, dialogId, new TrackerStartTask(this));			
		} else {
			dialog = new ErrorDialog(this, dialogId);
		}
		
		return dialog;
	}

	/**
	 * return the <code>CameraPreview2</code> of activity
	 */
	protected final CameraPreview2 getCameraController() {
		return mainView.getCameraController();
	}
	
	/**
	 * Sets the renderer of the main view.
	 */
	protected final void setViewMode(TrackingSelectionListener renderer) {
		mainView.setRenderer(renderer);
	}
	
	/**
	 * Updates the tracking state and reports the matching browsing state.
	 * @param trackingState an enum of type <code>TrackingState</code>
	 * @see TrackingState
	 * @param paused when detecting and the tracker is not tracking, reports idle instead of searching
	 */
	protected final void setTrackingState(TrackingState trackingState, boolean paused) {
		// Update UI hints to display correct tracking state
		if (this.trackingState != trackingState) {
			this.trackingState = trackingState;
			onTrackingStateChanged(trackingState);
		}
		
		RentatixBrowsingState auraBrowsingState;
		switch (trackingState)
		{
		case DETECTING:
			// Reports IDLE only when paused and the tracker is not tracking; if it is tracking,
			// SEARCHING is still reported.
			if (paused && !tracker.isTracking())
				auraBrowsingState = RentatixBrowsingState.IDLE;
			else
				auraBrowsingState = RentatixBrowsingState.SEARCHING;
			break;
		case TRACKING:
		case TRACKING_FULLSCREEN:
			auraBrowsingState = RentatixBrowsingState.VIEWING;
			break;
		default:
			auraBrowsingState = RentatixBrowsingState.IDLE;
			break;
		}
		
		DataManager.getInstance().getTrackingTracker().setState(auraBrowsingState);
	}
	
}
