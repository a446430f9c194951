/*
 * Click listener that runs the picture view's onClose action on every click, with no state of its
 * own.
 */
package com.rentatix.rentatix.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	ActionClickListener(TakePictureView2 view) {
		this.view = view;
	}//ActionClickListener
	
	@Override
	public void onClick(View v) {
		view.onClose.run();
	}//onClick
	
	final TakePictureView2 view;
}//ActionClickListener
