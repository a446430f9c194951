package com.rentatix.rentatix.ui;

final class GLBitmapTask implements Runnable
{

	GLBitmapTask(GLContainer container) {
		this.container = container;
	}//GLBitmapTask
	
	
	@Override
	public void run() {
		try {
			// The result is the saved file path, or an empty string if saving failed.
			container.pendingResult = container.renderer.takeScreenshot();
		} catch (OutOfMemoryError err) {
			
			container.log.d("renderer out of memory exception (bitmap task).");
			// OutOfMemoryError from the capture is reported to the container as an empty result.
			container.pendingResult = "";
		}//catch
		
	}//run
	
	
	
	
	final GLContainer container;
	
}//GLBitmapTask
