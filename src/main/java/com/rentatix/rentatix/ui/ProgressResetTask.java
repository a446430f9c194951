package com.rentatix.rentatix.ui;

final class ProgressResetTask implements Runnable {
	
	ProgressResetTask(TakePictureView2 view) {
		this.view = view;
	}//ProgressResetTask
	
	@Override
	public void run() {
		view.typeSlider.setProgress(3);
		//will trigger the handler 
	}//run
	
	final TakePictureView2 view;
}
