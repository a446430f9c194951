/*
 * Runs the pending onConfirm once and then clears it. The camera button is made clickable again
 * only when an action actually ran.
 */
package com.rentatix.rentatix.ui;

final class TakePictureRunTask implements Runnable {

	TakePictureRunTask(TakePictureView2 view) {
		this.view = view;
	}//TakePictureRunTask
	
	@Override
	public void run() {
		if (view.onConfirm != null) {
			view.onConfirm.run();
			if (view.cameraButton != null)
				view.cameraButton.setClickable(true);
		}//if
		view.onConfirm = null;
	}
	
	final TakePictureView2 view;
}
