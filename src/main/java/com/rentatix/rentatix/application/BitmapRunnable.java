/*
 * Holds one addBitmap call's arguments so AsyncTracker can post them to mainHandler. run then
 * executes the base Tracker addBitmap on that looper thread, in order with the other posted calls.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;

final class BitmapRunnable implements Runnable {
	final AsyncTracker tracker;
	final Bitmap bmp;
	final String bitmapName;
	final boolean hasAlpha;
	final boolean createMip;

	BitmapRunnable(AsyncTracker tracker, Bitmap bmp, String bitmapName, boolean hasAlpha, boolean createMip)
	{
		this.tracker = tracker;
		this.bmp = bmp;
		this.bitmapName = bitmapName;
		this.hasAlpha = hasAlpha;
		this.createMip = createMip;
	}

	public final void run() {
		tracker.superAddBitmap(bmp, bitmapName, hasAlpha, createMip);
	}
}
