package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the looper for every tracker call except frame uploads; AsyncTracker waits for mainHandler.
 */
final class TrackerBackgroundThread extends Thread {
	final AsyncTracker tracker;

	TrackerBackgroundThread(AsyncTracker tracker, String name)
	{
		super(name);
		this.tracker = tracker;
	}

	public final void run() {
		Looper.prepare();
		// Setting mainHandler is what releases the AsyncTracker constructor wait.
		tracker.mainHandler = new Handler(); //we just create it here on this thread and that's all that should be done with this handler
        Looper.loop();
    }
}
