/*
 * Drives the tracking screen: it inflates the tracker layout, skins and wires its buttons
 * according to the AppConfig feature flags, and reacts to tracking state and connection changes
 * reported through callbacks. The current aura is held in aura2, which showAura and the TRACKING
 * branch set and which sharing, deletion, rating and the delete progress dialog then read. Work
 * such as deleting, sharing an anywhere or uploading a link is handed to DataManager as actions or
 * callbacks, with managed progress dialogs shown by id while it runs. onResume registers the
 * connection listener and score display and onPause removes them, so the two must stay paired.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.SlidingDrawer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AddLinkAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.ObserveAugmentationAction;
import com.rentatix.rentatix.actions.UploadEventsAction;
import com.rentatix.rentatix.addaura.SelectionState;
import com.rentatix.rentatix.anywhereslist.AnywheresEntry;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.happeningmap.MoreAuraView;
import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.scoring.ScoreDisplay;
import com.rentatix.rentatix.share.ShareIntents;
import com.rentatix.rentatix.ui.AspectFrameLayout;
import com.rentatix.rentatix.ui.ConnectivityView;
import com.rentatix.rentatix.ui.TakePictureForAnywhereView2;
import com.rentatix.rentatix.ui.ViewStackController;

import java.io.UnsupportedEncodingException;

/**
 * Extends MainActivity for the tracking state callbacks and camera controller, and implements
 * ConnectionListener so the notifier can report connection type changes to onConnectionChanged.
 */
public class TrackingActivity extends MainActivity implements ConnectionListener {
	
	/**
	 * Found in onCreate; refreshControls and the tracking state handler use it to show and hide
	 * the tracker's stacked child views.
	 */
	ViewStackController viewStack;
	
	/** Button to email submit. */
	private Button emailBuildButton = null;
	
	/** Share aura button. */
	ImageButton shareButton;
	
	/** Rate aura button. */
	private ImageButton rateButton;
	
	/** Delete aura button. */
	private ImageButton deleteButton;
	
	/** Screenshot button. */
	ImageButton screenshotButton;
	
	/** Channels button. */
	private ImageButton channelsButton;
	
	/** Add happening button. */
	private ImageButton addHappeningButton;
	
	/** Help button. */
	private ImageButton helpButton;
	
	/** Drawer holding the happening gallery. */
	private SlidingDrawer drawer;
	
	/** Happening gallery. */
	private HappeningGallery gallery;
	
	
	/** Logging tag. */
	static final Logger log = new Logger("main");

	/** Keep track of whether the deleteConfirm dialog is already showing or not. */
	boolean deleteConfirmShown = false;

	/** Enable the delete button again. */
	void restoreDeleteButton() {
		// Undoes a disabled state on the delete button so it can be pressed again.
		deleteButton.setEnabled(true);
	}
	
	/** The always-show more view. */
	MoreAuraView moreAuraView;
	
	/** Current augmented aura. */
	Aura aura2;
	
	/**
	 * Kept once onActivityResult starts it so that onDestroy can cancel an upload still running
	 * when the activity goes away; null until the first successful selection.
	 */
	private AddLinkAction uploadTask;
	
	/** Callback for the link upload. */
	private final DataManagerCallback<String> resultCallback = new AuraCreateCallback(this);

	/** Score display registered with the network service. */
	private final ScoreDisplay connectionCallback = new GameViewCallback(this);


	/** Tracking score state. */
	final TrackingScoreState trackingHelper = new TrackingScoreState();

	/** Share the current aura through the chosen anywhere entry. */
	void shareAura(AnywheresEntry anywhereItem) {
		// Dialog 0 is the cancelable wait spinner; launchLink dismisses it, so it has to be
		// showing before either branch can reach that call.
		showDialog(0);
		// Only an aura with no location that the signed-in user created is first loaded through
		// AnywhereLoadCallback; any other aura is shared at once, with its channel id as the link.
		if (aura2.getLocation() == null
				&& aura2.getCreatorUsername().equals(DataManager.getInstance().getSession().getUserName())) {
			AnywhereLoadCallback request = new AnywhereLoadCallback(this, aura2.getAuraId(), anywhereItem);
			DataManager.getInstance().execute(request);
		} else {
			launchLink(aura2.getChannelId(), anywhereItem);
		}
	}

	/** Show the view for taking an anywhere picture. */
	void showAnywhereCapture(Runnable onCapture) {
		// The guest and registered flags are read once here and handed to the capture listener.
		SessionManager session = DataManager.getInstance().getSession();
		boolean registered = session.isRegistered();
		boolean guest = session.isGuest();
		AddAuraRunnable captureListener = new AddAuraRunnable(this, guest, registered);
		AddAuraResetRunnable cancelListener = new AddAuraResetRunnable(this);
		// The selection is marked as an anywhere before the capture view opens, and the more-aura
		// panel is hidden so it does not sit over the preview.
		SelectionState.getInstance().setAnywhere(true);
		hideMoreAura();
		TakePictureForAnywhereView2 anywhereView =
				(TakePictureForAnywhereView2) findViewById(R.id.rentatix_anywhereUIContainer);
		anywhereView.setup(getCameraController(), captureListener, onCapture, cancelListener);
		// The preview is given the insets of the main aspect frame layout.
		anywhereView.showPreview(((AspectFrameLayout) findViewById(R.id.rentatix_mainView)).getInsets());
		anywhereView.setFocusableInTouchMode(true);
		// The view is made focusable and takes focus so the soft input focus listener receives its
		// focus changes.
		anywhereView.setOnFocusChangeListener(new SoftInputFocusListener(this));
		anywhereView.requestFocus();
		viewStack.hideChild(R.id.rentatix_anywhereUIContainer);
	}

	/** Ask for confirmation before deleting the current aura, once at a time. */
	boolean confirmDelete() {
		// The flag keeps a second confirmation dialog from opening while one is up; this method
		// only sets it and never clears it.
		if (!deleteConfirmShown) {
			deleteConfirmShown = true;
			DeleteConfirmRunnable confirm = new DeleteConfirmRunnable(this);
			FlagResetRunnable cancel = new FlagResetRunnable(this);
			CustomAlertDialog confirmDialog = new CustomAlertDialog(this, 0, confirm, cancel);
			// The aura name fills the format placeholder of the confirmation message.
			confirmDialog.setMessage(String.format(getString(R.string.rentatix_delete_confirmation_message),
					aura2.getAuraName()));
			confirmDialog.show();
		}
		// Returns true whether or not a dialog was opened.
		return true;
	}

	/** Delete the current aura. */
	void deleteAura() {
		// An aura with a location is removed from the happening gallery at once, before the server
		// delete runs; an aura without one is left alone there.
		if (aura2.getLocation() != null) {
			((HappeningGallery) findViewById(R.id.rentatix_content)).onAuraRemoved(aura2);
		}
		DeleteActionCallback deleteAction = new DeleteActionCallback(this, aura2);
		// Dialog 1005 is shown before the delete is queued; when it is built, its message reads
		// aura2 to say whether a happening or an anywhere is being deleted.
		showDialog(1005);
		DataManager.getInstance().execute(deleteAction);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.rentatix_tracker);
		
		/* Handle connectivity */
		DataManager dm = DataManager.getInstance();
		ConnectivityView cv = (ConnectivityView)findViewById(R.id.rentatix_connectivityId);
		// Only the wifi, cell and none icons are chosen here; the no-server icon appears only
		// through updateConnectionIcon.
		if (dm.isWifi()) {
			cv.setImageResource(R.drawable.rentatix_connectivity_wifi);
		} else if (dm.isCell()) {
			cv.setImageResource(R.drawable.rentatix_connectivity_cell);
		} else {
			cv.setImageResource(R.drawable.rentatix_connectivity_none);
		}
		
		viewStack = (ViewStackController) findViewById(R.id.rentatix_viewStack);
		viewStack.updateVisibility();
		emailBuildButton = (Button) findViewById(R.id.rentatix_emailBuildButton);

		/* Handle Channels Tab button */
		channelsButton = (ImageButton) findViewById(R.id.rentatix_channels);
		// Each feature flag decides whether a control gets its custom image and click listener; a
		// control whose flag is off is left unwired here and is hidden by refreshControls in
		// onResume.
		if (AppConfig.cameraFeature) {
			channelsButton.setBackgroundColor(0);
			// getCustomImage returns a resource id; a value of zero or less keeps the layout's
			// default image.
			int res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonRentatixMenu);
			if (res > 0) {
				channelsButton.setImageResource(res);
			}
			channelsButton.setOnClickListener(new ChannelsTabClickListener(this));
		}
		/* Handle add happening button */
		addHappeningButton = (ImageButton) findViewById(R.id.rentatix_add_happening);
		if (AppConfig.mapFeature) {
			addHappeningButton.setBackgroundColor(0);
			int res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonAddAura);
			if (res > 0) {
				addHappeningButton.setImageResource(res);
			}
			addHappeningButton.setOnClickListener(new NetworkCheckClickListener(this));
		}
		/* Handle info button */
		drawer = (SlidingDrawer) findViewById(R.id.rentatix_drawer);
		gallery = (HappeningGallery) findViewById(R.id.rentatix_content);
		helpButton = (ImageButton) findViewById(R.id.rentatix_help);
		if (AppConfig.shareFeature) {
			// Because && binds before ||, the drawer is hidden when it is both closed and still,
			// or when the gallery is empty; for example an open drawer over a non-empty gallery
			// stays visible.
			if (!drawer.isOpened() && !drawer.isMoving() || gallery.isEmpty()) {
				drawer.setVisibility(View.GONE);	
			}
			int res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonInfo);
			if (res > 0) {
				helpButton.setImageResource(res);
			}
			helpButton.setBackgroundColor(0);
			helpButton.setOnClickListener(new HelpClickListener(this));
		}
		// With browsing off the drawer is hidden whatever the check above decided.
		if (!AppConfig.browseFeature) {
			drawer.setVisibility(View.GONE);
		}
		/* Handle share button */
		shareButton = (ImageButton) findViewById(R.id.rentatix_share_aura);
		// The share, delete, rate and screenshot buttons only get their images here; their
		// visibility and listeners are set in the TRACKING branch of onTrackingStateChanged.
		int res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonShareAura);
		if (res > 0) {
			shareButton.setImageResource(res);
		}
		/* Handle delete button */
		deleteButton = (ImageButton) findViewById(R.id.rentatix_delete_aura);
		res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonDeleteAura);
		if (res > 0) {
			deleteButton.setImageResource(res);
		}
		/* Handle rating button */
		rateButton = (ImageButton) findViewById(R.id.rentatix_rate_aura_button);
		res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonRateAura);
		if (res > 0) {
			rateButton.setImageResource(res);
		}
		/* Handle screenshot button */
		screenshotButton = (ImageButton) findViewById(R.id.rentatix_screenshot_button);
		res = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonScreenshot);
		if (res > 0) {
			screenshotButton.setImageResource(res);
		}
		/* More Aura */
		moreAuraView = (MoreAuraView) findViewById(R.id.rentatix_more_happening_view);
	}
	
	/** Refresh all of the feature-dependent controls in the app based on the AppConfig. */
	final void refreshControls() {
		// Runs on every resume and on every non-tracking state change, so it is called repeatedly
		// and sets each control's visibility afresh from the flags.
		viewStack.updateVisibility();
		channelsButton.setVisibility(AppConfig.cameraFeature ? View.VISIBLE : View.GONE);
		addHappeningButton.setVisibility(AppConfig.mapFeature ? View.VISIBLE : View.GONE);
		helpButton.setVisibility(AppConfig.shareFeature ? View.VISIBLE : View.GONE);
		// Lifts the suppression set in the TRACKING branch so the gallery can open itself again.
		gallery.setSuppressAutoOpen(false);
		// The drawer is animated open and shown only when browsing is on, it is closed and the
		// gallery has content; otherwise its state is left as is.
		if (AppConfig.browseFeature && !drawer.isOpened() && !gallery.isEmpty()) {
			drawer.animateOpen();
			drawer.setVisibility(View.VISIBLE);
		}
	}
	
	/** Record and upload a single usage event. */
	private static void recordUsageEvent(int eventType) {
		SessionManager session = DataManager.getInstance().getSession();
		// The event carries no aura reference, only the user ids and the last location.
		UsageEvent usageEvent = new UsageEvent(eventType, null, session.getUserName(), 
				session.getUserId(), DataManager.getInstance().getContentCache().getLatLong());
		// The observation action is queued before the upload action that sends recorded events.
		ObserveAugmentationAction oaa = new ObserveAugmentationAction(usageEvent);
		DataManager.getInstance().execute(oaa);
		UploadEventsAction uea = new UploadEventsAction();
		DataManager.getInstance().execute(uea);
	}

	/**
	 * On start.
	 */
	public void onStart() {
		// cancel notifications
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification this app has posted is cleared each time the screen becomes visible.
		nm.cancelAll();
		
		super.onStart();
	}

	/**
	 * On pause.
	 */
	public void onPause() {	
		super.onPause();
		
		// The more-aura panel is hidden so it is not still showing when the activity returns.
		hideMoreAura();
		
		DataManager dm = DataManager.getInstance();
		
		// Undoes what onResume registered; each addListener and setRenderListener there is matched
		// by a removal here.
		dm.getNotifier().removeListener(this);
    	// Passing null clears the augmentation error callback that onResume set.
    	dm.getNetworkService().setAugmentationErrorCallback(null);
		
		// un-register our scoring connection listener
		dm.getNetworkService().removeRenderListener(this.connectionCallback);
	}

	/**
	 * On resume.
	 */
	public void onResume() {
		super.onResume();

		// refresh
		refreshControls();
		
		DataManager dm = DataManager.getInstance();
		// Registration happens after refreshControls and is undone in onPause; the icon is then
		// set from the notifier's current type so it is correct before any change event arrives.
		dm.getNotifier().addListener(this);
    	dm.getNetworkService().setRenderListener(this.connectionCallback);
    	updateConnectionIcon(dm.getNotifier().getConnectionType());
	}
	
	/**
	 * On create dialog.
	 * 
	 * @param dialogId -
	 *            the dialog id
	 * @return the dialog
	 */
	protected Dialog onCreateDialog(final int dialogId, final Bundle args) {
		// Managed dialogs are built here once per id and then reused; per-showing setup such as
		// listeners and the rating value belongs in onPrepareDialog.
		Dialog d;
		if (dialogId == 0) {
			ProgressDialog pd = new ProgressDialog(this);
			d = pd;
			ProgressDialog progressDialog = (ProgressDialog) d;
			progressDialog.setMessage(getResources().getString(R.string.rentatix_wait_message));
			progressDialog.setIndeterminate(true);
			// The wait dialog can be cancelled with the back key but not by touching outside it,
			// while the upload dialog below cannot be cancelled at all.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		} else if (dialogId == 101) {
			ProgressDialog pd = new ProgressDialog(this);
			d = pd;
			ProgressDialog progressDialog = (ProgressDialog) d;
			progressDialog.setMessage(getResources().getString(R.string.rentatix_upload_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		} else if (dialogId == 1005) {
			ProgressDialog deleteAuraDialog = new ProgressDialog(this);
			// Defaults to the anywhere text; a current aura with a location switches it to the
			// happening text.
			String typeText = getString(R.string.rentatix_just_anywhere);
			if (aura2 != null && aura2.getLocation() != null) {
				typeText = getString(R.string.rentatix_just_happening);
			}
			// getString fills the type text into the delete message.
			deleteAuraDialog.setMessage(String.format(getString(R.string.rentatix_delete_message, typeText)));
			deleteAuraDialog.setIndeterminate(true);
			d = deleteAuraDialog;
		} else if (dialogId == 40) {
			d = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
			d.setTitle(R.string.rentatix_rateAuraTitle);
			d.setContentView(R.layout.rentatix_rate_aura_dialog);
			d.setCancelable(true);
			d.setCanceledOnTouchOutside(true);
		} else if (dialogId == -11) {
			// -11 gets its own anywhere-world message; -12, -13, -14, -18 and -19 all share the
			// general create failure message below.
			d = new ErrorDialog(this, R.string.rentatix_anywhereWorldCreateFailed);
		} else if(dialogId == -12 ||
				  dialogId == -13 ||
				  dialogId == -14 ||
				  dialogId == -18 ||
				  dialogId == -19) {
			d = new ErrorDialog(this, R.string.rentatix_auraCreateFailed);
		} else if(dialogId == R.string.rentatix_AnywhereLimitExceeded) {
			d = new ErrorDialog(this, R.string.rentatix_AnywhereLimitExceeded);
		} else if (dialogId == 20) {
			d = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.rentatix_shareauradialog);
			// set it to be cancellable, so we can dismiss on click outside the dialog
			d.setCanceledOnTouchOutside(true);
			// The dismiss listener is attached once, when the share dialog is first built.
			d.setOnDismissListener(new DialogDismissListener(this));
		} else if (dialogId == 102) {
			Runnable launchSettings = new LocationSettingsRunnable(this);
			// OK, relabelled with the settings text, runs the settings runnable; no cancel action
			// is given.
			CustomAlertDialog customDialog = new CustomAlertDialog(this, R.string.rentatix_location_services_off_error, launchSettings, null );
			customDialog.setOkText(R.string.rentatix_settings);
			d = customDialog;
		} else {
			// Unknown ids go to the one-argument base method, so the args bundle is not passed on.
			return super.onCreateDialog(dialogId);
		}
		return d;
	}

	/**
	 * On prepare dialog.
	 * 
	 * @param id -
	 *            the dialog id
	 * @param dialog -
	 *            the dialog object
	 * @param args -
	 *            user arguments (none)
	 */
	protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle args) {
		// Runs before each showing, so the listeners are bound to the current dialog and current
		// aura every time.
		switch (id) {
			case 20: {
				Button emailButton = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
				emailButton.setOnClickListener(new AnywhereOption1002ClickListener(this, dialog));
				Button smsButton = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
				// On devices without telephony the SMS option is hidden instead of getting a
				// listener.
				if (DataManager.getInstance().hasTelephony()) {
					smsButton.setOnClickListener(new AnywhereOption1001ClickListener(this, dialog));
				} else {
					smsButton.setVisibility(View.GONE);
				}
				Button twitterButton = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
				twitterButton.setOnClickListener(new AnywhereOption1003ClickListener(this, dialog));
				Button facebookButton = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
				facebookButton.setOnClickListener(new AnywhereOption1004ClickListener(this, dialog));
				break;
			}
			case 40: {
				RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rentatix_ratingBar);
				// The rating starts at 2.5 each time the dialog opens, so an earlier choice is not
				// kept.
				ratingBar.setRating(2.5f);
				// With no current aura the rating is submitted with an empty channel id.
				String channelId = "";
				if (aura2 != null) {
					channelId = aura2.getChannelId();
				}
				Button rateButton0 = (Button) dialog.findViewById(R.id.rentatix_rateButton);
				rateButton0.setOnClickListener(new RatingSubmitClickListener(this, dialog, channelId, ratingBar));

				Button dcancelButton = (Button) dialog.findViewById(R.id.rentatix_cancelButton);
				dcancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));
				break;
			}
			}
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when no link upload was started; otherwise the most recently started upload is
		// cancelled.
		if (uploadTask != null) {
			uploadTask.cancel();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request 1 carries the link selection result; request 3 only records a usage event.
		switch (requestCode) {
		case 1:
			// On success the selected augmentation and channel become an AddLinkAction; the
			// selection is reset only after its values are read, and no usage event is recorded.
			if (resultCode == RESULT_OK) {
				SelectionState rentatixIcon = SelectionState.getInstance();
				double[] corners = rentatixIcon.getAugmentationCorners();
				this.uploadTask = new AddLinkAction(rentatixIcon.getAugmentation(), rentatixIcon.getChannelName(), 
						"", rentatixIcon.getChannelUrl(), rentatixIcon.getLocation(), rentatixIcon.getImageUrl(), 
						corners, this.resultCallback);
				DataManager.getInstance().execute(this.uploadTask);
				SelectionState.reset();
				break;
			}
			// A cancelled or failed selection is reset and then falls through to record usage
			// event 1001, the same as request 3.
			SelectionState.reset();
			// falls through
		case 3:
			recordUsageEvent(1001);
			break;
		}
	}

	
	
	@Override
	public void onBackPressed() {
		// Back first closes the more-aura panel when it is showing; only a press with the panel
		// gone reaches the default handling.
		if (moreAuraView.getVisibility() == View.VISIBLE) {
			hideMoreAura();
		} else {
			super.onBackPressed();
		}
	}


	/** Update the state of the icon. */
	private void updateConnectionIcon(ConnectionListener.connectionType type) {
		// Unlike onCreate this also handles the no-server type; any other type leaves the icon
		// unchanged.
		ConnectivityView cv = (ConnectivityView)findViewById(R.id.rentatix_connectivityId);
		if (type == ConnectionListener.connectionType.CONNECTION_WIFI) {
			cv.setImageResource(R.drawable.rentatix_connectivity_wifi);
		} else if (type == ConnectionListener.connectionType.CONNECTION_CELL) {
			cv.setImageResource(R.drawable.rentatix_connectivity_cell);
		} else if (type == ConnectionListener.connectionType.CONNECTION_NOSERVER) {
			cv.setImageResource(R.drawable.rentatix_connectivity_noserver);
		} else if (type == ConnectionListener.connectionType.CONNECTION_DOWN) {
			cv.setImageResource(R.drawable.rentatix_connectivity_none);
		}
	}
	

	/**
	 * Show more aura view.
	 * @param aura the aura being shown
	 */
	final void showAura(Aura aura) {
		// aura2 is replaced first, so the delete, share and rate paths act on this aura from now
		// on.
		this.aura2 = aura;
		Bitmap icon = aura2.getIconBitmap();
		// For example a 640 by 480 icon gives 640 / 480 ≈ 1.33; the cast to double keeps integer
		// division from truncating it to 1.
		double aspectRatio = 0;		// no icon, no aspect ratio
		if (icon != null) {
			aspectRatio = (double)icon.getWidth() / icon.getHeight();
		}
		moreAuraView.layoutImage(aspectRatio, 110, 0, true, false);
		
		// show it
		moreAuraView.setVisibility(View.VISIBLE);
		ShowMapClickListener viewMapClickListener = new ShowMapClickListener(this);
		ErrorDialogClickListener errorDialogClickListener = new ErrorDialogClickListener(this);
		SecondaryDialogClickListener secondaryDialogClickListener = new SecondaryDialogClickListener(
				this);
		ResetTrackingClickListener resetTrackingClickListener = new ResetTrackingClickListener(this);
		// The panel is bound to the aura, its icon and the listeners, with the last listener slot
		// left null.
		moreAuraView.bind(aura2, icon, errorDialogClickListener, viewMapClickListener, 
				resetTrackingClickListener, secondaryDialogClickListener,
				null);
	}
	
	/**
	 * Hide the more aura view.
	 */
	final void hideMoreAura() {
		// hide it
		moreAuraView.setVisibility(View.GONE);
	}
	

	/**
	 * Callers must have shown dialog 0 first, since dismissDialog throws IllegalArgumentException
	 * for an id that was never shown.
	 */
	void launchLink(String link, AnywheresEntry anywhereItem) {
		Context context = this.getApplicationContext();
		dismissDialog(0);

		Intent intent;
		// see if it is a standard action (facebook, twitter, etc)
		switch (anywhereItem.getAction()) {
			case 1001: // share with sms
				intent = ShareIntents.createSmsIntent(link, context);
				startActivity(intent);
				break;
			case 1002: // share with email
				intent = ShareIntents.createEmailIntent(link, context);
				startActivity(intent);
				break;
			case 1003: // share with twitter
				// Only the Twitter builder throws the encoding exception; when it does, no
				// activity starts and the user is told nothing.
				try {
					intent = ShareIntents.createTwitterIntent(link, context);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					// someone put something in the link we can't encode in
				}
				break;
			case 1004: // share with facebook
				intent = ShareIntents.createFacebookIntent(link);
				startActivity(intent);
				break;
		}

	}
	
	/** Update the controls for a new tracking state. */
	@Override
	public final void onTrackingStateChanged(TrackingState state) {
		// Java matches cases regardless of their order, so the leading default handles DETECTING
		// and IDLE.
		switch(state) {
			default: {
				// get visibility first
				final View gameView = findViewById(R.id.rentatix_game_splash_view);
				// The splash and final score visibilities are saved and put back around
				// refreshControls, so a state change leaves those two views as they were.
				int oldVisibility = gameView.getVisibility();
				final View finalScoreView = findViewById(R.id.rentatix_final_score_board);
				int oldFinalScoreVisibility = finalScoreView.getVisibility();
				refreshControls();
				findViewById(R.id.rentatix_final_score_board).setVisibility(oldFinalScoreVisibility);
				findViewById(R.id.rentatix_game_splash_view).setVisibility(oldVisibility);
				break;
			}
			
			case TRACKING_FULLSCREEN: {
				viewStack.hideChild(R.id.rentatix_GLSurface);
				break;
			}
			
			case TRACKING: {
				// The aura from the inherited aura field becomes aura2, the one the share, delete
				// and rate controls below act on.
				Aura aura = this.aura;
				// The banner's visibility is saved before the view stack changes and restored
				// after them.
				final int gameViewVisible = findViewById(R.id.rentatix_game_banner_view).getVisibility();
				viewStack.hideChild(R.id.rentatix_GLSurface);
				viewStack.showChild(R.id.rentatix_happeningTrayContainer);
				findViewById(R.id.rentatix_game_banner_view).setVisibility(gameViewVisible);
				aura2 = aura;
				final HappeningGallery gallery = (HappeningGallery)findViewById(R.id.rentatix_content);
				final SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.rentatix_drawer);
				hideMoreAura();

				final Button emailButton = this.emailBuildButton;
				SessionManager session = DataManager.getInstance().getSession(); 
						
				// at ths point, toggle share button
				if (!aura2.isSuperChannel()) {
					// show the post to button
					if (this.shareButton != null) {
						// Sharing needs a logged-in session and the search feature; for a
						// super-channel aura the share and delete setup is skipped, leaving those
						// buttons as they were.
						this.shareButton.setVisibility(session.isLoggedIn() && AppConfig.searchFeature? View.VISIBLE : View.GONE);
						this.shareButton.setBackgroundColor(0);
						this.shareButton.setOnClickListener(new ButtonDisableClickListener(this));
					}
						
					// show the delete button on self only
					if (this.aura2.getCreatorUsername().equals(session.getUserName()) && this.deleteButton != null) {
						this.deleteButton.setVisibility(AppConfig.searchFeature? View.VISIBLE : View.GONE);
						this.deleteButton.setBackgroundColor(0);
						this.deleteButton.setOnClickListener(new RetryTrackingClickListener(this));
					}

				}
				
				// only auras not owned by this user can be rated
				if (!this.aura2.getCreatorUsername().equals(
						session.getUserName()) && rateButton != null) {
					this.rateButton.setVisibility(AppConfig.searchFeature? View.VISIBLE : View.GONE);
					this.rateButton.setBackgroundColor(0);
					this.rateButton.setOnClickListener(new DialogOpenClickListener(this));
				}
				
				if (screenshotButton != null) {
					screenshotButton.setVisibility(AppConfig.searchFeature ? View.VISIBLE : View.GONE);
					screenshotButton.setBackgroundColor(0);
					screenshotButton.setOnClickListener(new ScreenshotClickListener(this));
				}
				
				// in tracking mode, close out the browsing window and make sure it stays closed
				gallery.setSuppressAutoOpen(true);
				if (drawer.isOpened()) {
					drawer.animateClose();
					drawer.setVisibility(View.GONE);	
				}
				break;
			}
		}
	}

	/** Update the connection icon. */
	@Override
	public final void onConnectionChanged(ConnectionListener.connectionType type) {
		// Keeps the icon in step with connection changes reported while registered, between
		// onResume and onPause.
		updateConnectionIcon(type);
	}
}
