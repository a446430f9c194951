/*
 * Click handler that moves the type slider to position 47 only when imageExistsHere() returns
 * false; otherwise the click changes nothing.
 */
package com.rentatix.rentatix.ui;

import android.view.View;

final class ProgressLimitClickListener implements View.OnClickListener {
	ProgressLimitClickListener(TakePictureView2 view) {
		this.view = view;
	}//ProgressLimitClickListener
	
	@Override
	public void onClick(View v) {
		if (!view.imageExistsHere())
			view.typeSlider.setProgress(47);
		//will trigger the handler 
	}//onClick
	
	final TakePictureView2 view;
}
