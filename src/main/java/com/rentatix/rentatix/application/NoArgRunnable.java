/*
 * AsyncTracker.reset posts this, and run then performs the base Tracker reset on the tracker
 * thread.
 */
package com.rentatix.rentatix.application;

final class NoArgRunnable implements Runnable {
	final AsyncTracker tracker;

	NoArgRunnable(AsyncTracker tracker)
	{
		this.tracker = tracker;
	}

	public final void run() {
		tracker.superReset();
	}
}
