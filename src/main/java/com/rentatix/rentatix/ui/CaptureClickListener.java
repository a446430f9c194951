/*
 * Handles the capture button. It disables the button against repeat taps, then either sets the
 * crop bounds and autofocuses before saving, or, with no tracking target, fires the pending
 * onConfirm once.
 */
package com.rentatix.rentatix.ui;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener {

	CaptureClickListener(TakePictureView2 view) {
		this.view = view;
	}//CaptureClickListener
	
	@Override
	public void onClick(View v) {
		
		view.cameraButton.setClickable(false);
		
		if (view.trackingTarget  != null) {
			
			view.setBoundsToCamera();
			
			//auto focus here
			view.trackingTarget.autoFocus(new CaptureFocusCallback(this));
		} else {

			if (view.onConfirm != null) {
				view.onConfirm.run();
			}//if
			
			view.onConfirm = null;
		}
	}//onClick
	
	final TakePictureView2 view;
}//CaptureClickListener
