/*
 * Runnable that calls setFullscreenSize on DataManager's network service each time it runs, so the
 * call can be posted for later.
 */
package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.application.DataManager;

final class GLFullscreenTask implements Runnable {
	
	GLFullscreenTask(GLContainer container) {
		this.container = container;
	}//GLFullscreenTask
	
	@Override
	public final void run() {
		DataManager.getInstance().getNetworkService().setFullscreenSize();
	}//run
	
	
	
	final GLContainer container;
}//GLFullscreenTask
