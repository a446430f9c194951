/*
 * Defers a processAugmentations call, with its add and remove id lists and its completion
 * callback, to the tracker thread. The lists are held by reference until run.
 */
package com.rentatix.rentatix.application;

final class IterableRunnable implements Runnable {
	final AsyncTracker tracker;
	final Iterable toAddIds;
	final Iterable toRemoveIds;
	final Runnable callback;

	IterableRunnable(AsyncTracker tracker, Iterable toAddIds, Iterable toRemoveIds, Runnable callback)
	{
		this.tracker = tracker;
		this.toAddIds = toAddIds;
		this.toRemoveIds = toRemoveIds;
		this.callback = callback;
	}

	public final void run() {
		tracker.superProcessAugmentations(toAddIds, toRemoveIds, callback);
	}
}
