/*
 * Carries an augmentation and its enabled flag to the tracker thread. run calls
 * superSetAugmentationEnabled rather than the overriding method, which would only post the call
 * again.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Augmentation;

final class AugmentationRunnable implements Runnable {
	final AsyncTracker tracker;
	final Augmentation augmentation;
	final boolean enabled;

	AugmentationRunnable(AsyncTracker tracker, Augmentation augmentation, boolean enabled)
	{
		this.tracker = tracker;
		this.augmentation = augmentation;
		this.enabled = enabled;
	}

	public final void run() {
		tracker.superSetAugmentationEnabled(augmentation, enabled);
	}
}
