package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.interfaces.RentatixRenderer;

/**
 * Selects the augmentation at the touch point on the RentatixRenderer.
 */
final class SelectAugmentationTask implements Runnable {
	
	SelectAugmentationTask(MainOnTouchListener parent, RentatixRenderer scene, float x, float y) {
		
		this.listener = parent;
		this.scene = scene;
		this.touchX = x;
		this.touchY = y;
	}//SelectAugmentationTask
	
	@Override
	public void run() {
		
		scene.selectAugmentation(touchX, touchY);
		// The lookup is flagged only after the selection call has returned.
		listener.pendingTap = null;
	}//run
	
	final float touchX, touchY;
	final MainOnTouchListener listener;
	final RentatixRenderer scene;
}//SelectAugmentationTask
