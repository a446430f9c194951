/*
 * Click handler that always moves the type slider back to position 3, whatever its current
 * position or the image state.
 */
package com.rentatix.rentatix.ui;

import android.view.View;

final class ProgressResetClickListener implements View.OnClickListener {
	ProgressResetClickListener(TakePictureView2 view) {
		this.view = view;
	}//ProgressResetClickListener
	
	@Override
	public void onClick(View v) {
		view.typeSlider.setProgress(3);
		//will trigger the handler 
	}//onClick
	
	final TakePictureView2 view;
}
