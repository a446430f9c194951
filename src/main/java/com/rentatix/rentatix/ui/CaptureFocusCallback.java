/*
 * Autofocus callback that saves the view's crop whether or not focus succeeded, logging a failure
 * first, so a capture never waits on a good focus.
 */
package com.rentatix.rentatix.ui;

import android.hardware.Camera;

final class CaptureFocusCallback implements Camera.AutoFocusCallback {

	CaptureFocusCallback(CaptureClickListener listener) {
		this.listener = listener;
	}//CaptureFocusCallback
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
		if (!success)
			TakePictureView2.LOG.i("autofocus not sucessful;");
		
		//autofocus success or fail
		listener.view.saveCrop();
	}//onAutoFocus
	
	final CaptureClickListener listener;
}//CaptureFocusCallback
