/*
 * Timer task that calls requestRender on its container at every tick, driving periodic redraws
 * from the timer thread.
 */
package com.rentatix.rentatix.ui;

import java.util.TimerTask;

final class GLRenderTimerTask extends TimerTask {

	GLRenderTimerTask(GLContainer container) {
		this.container = container;
	}//GLRenderTimerTask
	
	@Override
	public final void run() {
		container.requestRender();
	}//run
	
	final GLContainer container;
}
