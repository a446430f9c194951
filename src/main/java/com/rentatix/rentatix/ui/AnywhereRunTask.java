/*
 * Runnable that fires the view's pending onConfirm action at most once, then clears it so later
 * runs do nothing.
 */
package com.rentatix.rentatix.ui;

final class AnywhereRunTask implements Runnable {

	AnywhereRunTask(TakePictureForAnywhereView2 view) {
		this.view = view;
	}//AnywhereRunTask
	
	@Override
	public void run() {
		if (view.onConfirm != null)
			view.onConfirm.run();
		
		view.onConfirm = null;
	}
	
	final TakePictureForAnywhereView2 view;
}
