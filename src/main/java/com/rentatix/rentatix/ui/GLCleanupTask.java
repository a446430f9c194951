/*
 * Runnable that calls cleanupGL on DataManager's network service each time it runs, so the call
 * can be posted to another thread.
 */
package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.application.DataManager;

final class GLCleanupTask implements Runnable {
	
	GLCleanupTask(GLContainer container) {
		this.container = container;
	}//GLCleanupTask
	
	@Override
	public final void run() {
		DataManager.getInstance().getNetworkService().cleanupGL();
	}//run
	
	
	
	final GLContainer container;
}//GLCleanupTask
