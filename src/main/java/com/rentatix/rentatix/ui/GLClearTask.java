/*
 * Runnable that clears the currently bound framebuffer's colour to transparent black and its depth
 * to 1.0. GLES calls need the thread holding the context.
 */
package com.rentatix.rentatix.ui;

import android.opengl.GLES20;

final class GLClearTask implements Runnable
{
	GLClearTask(GLContainer container) {
		this.container = container;
	}//GLClearTask
	
	@Override
	public final void run() {
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClearDepthf(1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}//run
	
	final GLContainer container;
}
