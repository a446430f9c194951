package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;

/**
 * A touch listener that handles touches on the camera background surface.
 */
final class CameraTouchListener implements View.OnTouchListener {
    final RentatixMainView mainView;
    final CameraPreview preview;

    /**
     * Construct a {@code CameraTouchListener}.
     * @param mainView The main view to which this listener is attached.
     * @param preview The camera preview.
     */
    CameraTouchListener(final RentatixMainView mainView,
                                  final CameraPreview preview) {
        this.mainView = mainView;
        this.preview = preview;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // A touch down on a ready surface resumes the camera controller

        if (preview.isSurfaceReady()
                && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            try {
                mainView.cameraController.resume();
            } catch (RentatixNumberedException e) {
                // A camera that cannot resume shows its error, as RentatixMainView.resume does.
                ((Activity) mainView.getContext()).showDialog(e.getMsgId());
            }
            // The auto-focus hint is updated after resuming so that it reflects the resumed
            // controller.
            mainView.updateAutoFocusHint();
        }
        // Consume all touch events
        return true;
    }

}
