package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a looper for the frame queue used by AsyncTracker.uploadFrame.
 */
final class UseImageBackgroundThread extends Thread {
	final AsyncTracker tracker;

	UseImageBackgroundThread(AsyncTracker tracker, String name)
	{
		super(name);
		this.tracker = tracker;
	}

	public final void run() {
		Looper.prepare();
		// The Handler binds to this thread's looper, so it must be created after prepare and
		// before loop.
		tracker.backgroundHandler = new Handler(); //we just create it here on this thread and that's all that should be done with this handler
        Looper.loop();
    }
}
