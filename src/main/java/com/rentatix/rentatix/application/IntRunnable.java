/*
 * Carries a mode value to the tracker thread, where run applies it through the base setMode.
 */
package com.rentatix.rentatix.application;

final class IntRunnable implements Runnable {
	final AsyncTracker tracker;
	final int mode;

	IntRunnable(AsyncTracker tracker, int mode)
	{
		this.tracker = tracker;
		this.mode = mode;
	}

	public final void run() {
		tracker.superSetMode(mode);
	}
}
