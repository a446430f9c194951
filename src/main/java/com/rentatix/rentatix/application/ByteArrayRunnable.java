/*
 * Packages one frame upload for the image thread, which AsyncTracker.uploadFrame reaches through
 * backgroundHandler, so frames queue apart from the other tracker calls and run in arrival order.
 */
package com.rentatix.rentatix.application;

final class ByteArrayRunnable implements Runnable {
	final AsyncTracker tracker;
	final byte[] byteArray;
	final boolean changed;
	final boolean shouldTrack;
	final Runnable callback;


	ByteArrayRunnable(AsyncTracker tracker, byte[] byteArray, boolean changed, boolean shouldTrack, Runnable callback)
	{
		this.tracker = tracker;
		// Only the reference is stored, so the caller's array is read when run executes, not when
		// it is posted.
		this.byteArray = byteArray;
		this.changed = changed;
		this.shouldTrack = shouldTrack;
		this.callback = callback;
	}

	public final void run() {

			tracker.superUploadFrame(byteArray, changed, shouldTrack, callback);

	}
}
