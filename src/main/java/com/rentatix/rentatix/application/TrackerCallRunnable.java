/*
 * Queues one addAugmentation call with all six of its arguments. run forwards them unchanged to
 * the base Tracker implementation on the mainHandler thread, so calls posted earlier to that
 * handler finish first.
 */
package com.rentatix.rentatix.application;

final class TrackerCallRunnable implements Runnable {
	final AsyncTracker tracker;
	final String augmentationId;
	final int tracking;
	final double trackRange;
	final String texFormat;
	final boolean looping;
	final double updateIntervalSeconds;

	TrackerCallRunnable(AsyncTracker tracker, String augmentationId, int tracking, double trackRange, String texFormat, boolean looping, double updateIntervalSeconds)
	{
		this.tracker = tracker;
		this.augmentationId = augmentationId;
		this.tracking = tracking;
		this.trackRange = trackRange;
		this.texFormat = texFormat;
		this.looping = looping;
		this.updateIntervalSeconds = updateIntervalSeconds;
	}

	public final void run() {
		tracker.superAddAugmentation(augmentationId, tracking, trackRange, texFormat, looping, updateIntervalSeconds);
	}
}
