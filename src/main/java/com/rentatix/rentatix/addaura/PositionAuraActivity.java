/*
 * Full-screen camera screen for placing one augmentation before the aura is created. On resume it
 * rebuilds the layout, starts the tracker and hands it the augmentation from SelectionState.
 * Tracker events are moved onto the UI thread to show the move or rotate controls or a position
 * error. Any pause that does not come from finishing ends the screen with RESULT_ABORTED.
 * Finishing with RESULT_NO_AURA when there is nothing to place lets AddNameAndChannelActivity
 * restart the flow.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.ui.GLContainer;

public class PositionAuraActivity extends Activity implements
		AugmentationEventHandler {
	/**
	 * The codes are 1000, 1001 and 1002, above the standard result codes, so callers can tell them
	 * apart from RESULT_OK and RESULT_CANCELED.
	 */
	public static int RESULT_NO_AURA = 1000;
	public static int RESULT_ABORTED = RESULT_NO_AURA + 1;
	public static int RESULT_DONE = RESULT_NO_AURA + 2;

	private GLContainer glContainer;
	protected RentatixRenderer tracker;
	protected SelectionState state;
	PositionHappeningView happeningView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (AppConfig.strictMode) {
			// 1 is portrait and 0 is landscape in Android's requested-orientation values.
			this.setRequestedOrientation(1);
		} else {
			this.setRequestedOrientation(0);
		}

		// The network service is used as the renderer; each tracker call below is skipped when it
		// is null.
		this.tracker = DataManager.getInstance()
				.getNetworkService();
	}

	public void onPause() {
		// Stops tracking and detaches this handler, so no events arrive after the screen has gone.
		if (this.tracker != null) {
			this.tracker.trackerStop();
			this.tracker.refresh();
			this.tracker.setAugmentationEventHandler((AugmentationEventHandler) null);
		}

		if (this.glContainer != null) {
			this.glContainer.onPause();
		}

		super.onPause();
		// The placement is not kept across interruptions; leaving the screen without finishing
		// counts as aborted.
		if (!this.isFinishing()) {
			this.setResult(RESULT_ABORTED);
			this.finish();
		}

	}

	public void onResume() {
		// The layout and its listeners are rebuilt on every resume, so the view fields always
		// point at the current layout.
		this.setContentView(R.layout.rentatix_positionhappening);
		this.happeningView = (PositionHappeningView) this
				.findViewById(R.id.rentatix_happeningPositionUI);
		((Button) this.findViewById(R.id.rentatix_createHappeningButton))
				.setOnClickListener(new SaveCornersListener(this));
		((ImageButton) this.findViewById(R.id.rentatix_moveRotateButton))
				.setOnClickListener(new DragModeToggleListener(this));
		this.glContainer = (GLContainer) this
				.findViewById(R.id.rentatix_happeningPosSurface);
		this.glContainer.setZOrderOnTop(false);
		if (this.glContainer != null) {
			this.glContainer.onResume();
		}

		this.state = SelectionState.getInstance();
		if (this.tracker != null) {
			Augmentation2 ato = this.state.getAugmentation();
			// The create button stays disabled while an augmentation is being placed.
			if (ato != null) {
				this.happeningView.setCreateEnabled(false);
				this.tracker.trackerStart();
				this.tracker.setAugmentationEventHandler(this);
				// The tracker mode is the number of augmentations held in the selection state.
				this.tracker.setMode(this.state.getAugmentationCount());
				// The augmentation is added with an initial value of 0.0 for the fourth argument.
				this.tracker.addAugmentation(ato.getAugmentationId(), ato
						.getAugmentationType().getCode(), 0.0d, ato
						.getAugDataUrl(), ato.isIgnoreGravity(), ato
						.getAspectRatio());
			} else {
				this.setResult(RESULT_NO_AURA);
				this.finish();
			}
		}

		super.onResume();
	}

	/**
	 * Every dialog id is shown as an error whose dismissal runs FinishActivityRunnable with that
	 * id.
	 */
	protected Dialog onCreateDialog(int id) {
		FinishActivityRunnable finishRunnable = new FinishActivityRunnable(
				this, id);
		return new ErrorDialog(this, id, finishRunnable);
	}

	public void onAugmentationEvent(AugmentationEvent event) {
		// Tracker events may arrive off the UI thread, so the view changes are posted with
		// runOnUiThread.
		if (event instanceof AugmentationStarted) {
			this.runOnUiThread(new ShowMoveRotateRunnable(this));
		} else if (event instanceof AugmentationErrorEvent) {
			this.runOnUiThread(new ShowPositionErrorRunnable(this));
		}

	}
}
