/*
 * Base screen for framing and capturing a picture; subclasses decide what saveCrop does. setup
 * must run before use. It stores the capture, confirm and cancel callbacks, finds the child views
 * in the inflated layout, and wires the close button, the camera button and a type slider. The
 * slider's two stops, 3 and 47, choose between an anywhere aura and a happening aura. start and
 * stop switch the renderer between assessing and tracking mode and register this view for training
 * status, which onStatusChanged shows on the assessment slider.
 */
package com.rentatix.rentatix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.SelectionState;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PreferenceHelper;
import com.rentatix.rentatix.interfaces.ControlListener;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.interfaces.TrainingStatusListener;
import com.rentatix.rentatix.trackingar.CameraPreview2;

public abstract class TakePictureView2 extends LinearLayout
		implements ControlListener, TrainingStatusListener {

	protected static final Logger LOG = new Logger("TakePictureView2");

	protected CameraPreview2 trackingTarget = null;
	protected CropView cropView = null;
	protected SeekBar assessSlider = null;
	protected SeekBar typeSlider = null;
	/**
	 * Built in setup and shown when the happening stop is chosen without a fresh location; its
	 * callback moves the slider back to the anywhere stop.
	 */
	protected Dialog noLocationDialog = null;
	protected ImageView cameraButton = null;
	protected TextView infoText = null;

	/** for crop callback */
	protected Runnable onConfirm = null;
	protected Runnable onCapture = null;
	protected Runnable onCancel = null;
	/**
	 * onClose is the only callback set before setup; the other three stay null until setup runs.
	 */
	protected Runnable onClose = new TakePictureRunTask(this);

	/** Shows the no-location dialog when no location is known; returns whether it was shown. */
	private boolean showNoLocationDialog() {
		// Shows the dialog only when there is no fresh location, the dialog exists and it is not
		// already open, so repeated slider changes do not stack dialogs.
		if (!DataManager.getInstance().getContentCache().hasFreshLocation() && noLocationDialog != null
				&& !noLocationDialog.isShowing()) {
			noLocationDialog.show();
			return true;
		}
		return false;
	}

	/** Stores the aura type chosen on the type slider. */
	private void saveAuraType() {
		if (typeSlider != null) {
			int progress = typeSlider.getProgress();
			// Progress 3 is the anywhere stop and is stored as 0. Any other value, including 47,
			// is stored as 1, so a later setup can restore the happening choice.
			SelectionState.getInstance().setAnywhere(progress == 3);
			SharedPreferences.Editor editor = DataManager.getInstance().getPreferences().edit();
			editor.putInt("lastAuraType", progress != 3 ? 1 : 0);
			PreferenceHelper.commit(editor);
		}
	}

	public TakePictureView2(final Context context, final AttributeSet att) {
		super(context, att);
	}

	public TakePictureView2(final Context context, final AttributeSet att, final int style) {
		super(context, att);
	}

	public final void setup(final CameraPreview2 trackTarget,
			final Runnable capturer,
			final Runnable finisher,
			final Runnable cancelCropper) {
		onConfirm = finisher;
		onCapture = capturer;
		onCancel = cancelCropper;

		trackingTarget = trackTarget;

		// The findViewById results are used without null checks, so the layout's children must
		// already be inflated.
		cropView = (CropView) findViewById(R.id.rentatix_ImageSwitcher_QuestionImage);
		assessSlider = (SeekBar) findViewById(R.id.rentatix_assess_slider);
		// Disabled for the user; it only shows the training status set in onStatusChanged.
		assessSlider.setEnabled(false);
		infoText = (TextView) findViewById(R.id.rentatix_anywhereOrHappeningInfo);
		typeSlider = (SeekBar) findViewById(R.id.rentatix_type_slider);

		ImageView anywhereImage = (ImageView)findViewById(R.id.rentatix_typeAnywheres);
		anywhereImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an icon moves the slider to its stop, which runs the change listener
				// below if the value changes.
				typeSlider.setProgress(3);
			}
		});

		ImageView happeningImage = (ImageView)findViewById(R.id.rentatix_typeHapppenings);
		happeningImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeSlider.setProgress(47);
			}
		});

		noLocationDialog = new ErrorDialog(getContext(),
				R.string.rentatix_noLocationError,
				R.string.rentatix_errorOops,
				new Runnable() {
					@Override
					public void run() {
						typeSlider.setProgress(3);
					}
				});
		typeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				String infoString;
				// Only the exact stops react; positions in between leave the text and stored type
				// unchanged.
				if (progress == 3) {
					infoString = getResources().getString(R.string.rentatix_AnywhereCreationInfo);
				} else if (progress == 47) {
					// While the location dialog is shown, the text and stored type stay as they
					// were; the dialog's callback returns the slider to 3.
					if (showNoLocationDialog()) {
						return;
					}
					infoString = getResources().getString(R.string.rentatix_HappeningCreationInfo);
				} else {
					return;
				}
				infoText.setText(infoString);
				saveAuraType();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		ImageView minus = (ImageView) findViewById(R.id.rentatix_ImageView_Header_Close);
		minus.bringToFront();
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClose.run();
			}
		});

		cameraButton = (ImageView)findViewById(R.id.rentatix_ImageView_Header2_Camera);
		cameraButton.bringToFront();
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});

		// A stored type of 1 restores the happening stop only when a fresh location exists;
		// otherwise the slider starts at anywhere. If setProgress changes the value, the listener
		// above also runs.
		if (AppConfig.mapFeature) {
			int lastValue = DataManager.getInstance().getPreferences().getInt("lastAuraType", 0);
			typeSlider.setVisibility(VISIBLE);
			if ((lastValue == 1) &&
					(DataManager.getInstance().getContentCache().hasFreshLocation())) {
				typeSlider.setProgress(47);
				infoText.setText(R.string.rentatix_HappeningCreationInfo);
			} else {
				typeSlider.setProgress(3);
				infoText.setText(R.string.rentatix_AnywhereCreationInfo);
			}

			infoText.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first down event of the back key closes the screen, so holding the key does not
		// run onClose again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onClose.run();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract boolean saveCrop();

	/**
	 * Does nothing until setup has found the crop view.
	 */
	public final void showPreview(final int[] preview_data) {
		if (cropView != null) {
			cropView.setInsets(preview_data);
		}
	}

	@Override
	public final void start() {
		// Assessing mode and the listener registration drive onStatusChanged while the screen is
		// shown; stop undoes each step.
		DataManager.getInstance().getNetworkService().setVisible(true);
		DataManager.getInstance().getNetworkService().setTrackerMode(TrackerMode.kTrackerAssessing);
		DataManager.getInstance().getNetworkService().setTrainingListener(this);
		if (cropView != null) {
			cropView.refreshResources(getContext());
		}
    	setVisibility(VISIBLE);

    	// Moves this view above its siblings in the parent, so it is drawn over them.
    	getParent().bringChildToFront(this);
	}

	@Override
	public final void stop() {
		DataManager.getInstance().getNetworkService().setVisible(false);
		DataManager.getInstance().getNetworkService().setTrackerMode(TrackerMode.kTrackerTracking);
		DataManager.getInstance().getNetworkService().removeTrainingListener(this);

		setVisibility(INVISIBLE);
		if (cropView != null) {
			cropView.resetCrop();
		}
	}

	@Override
	public final int getState() {
		// Returns INVISIBLE whatever the view's actual visibility.
		return INVISIBLE;
	}

	@Override
	public final void onStatusChanged(final TrainingAssessmentStatus status) {
		if (status == TrainingAssessmentStatus.kTrainingAmber) {
			// Amber and green set fixed positions 15 and 28; any other status shows 2.
			assessSlider.setProgress(15);
		} else if (status == TrainingAssessmentStatus.kTrainingGreen) {
			assessSlider.setProgress(28);
		} else {
			assessSlider.setProgress(2);
		}
	}

}
