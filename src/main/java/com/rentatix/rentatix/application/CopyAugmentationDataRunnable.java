/*
 * Defers one copyAugmentationDataFromTempFile call to the tracker thread. run passes the stored
 * temp file name and augmentation id to the base implementation.
 */
package com.rentatix.rentatix.application;

final class CopyAugmentationDataRunnable implements Runnable {
	final AsyncTracker tracker;
	final String tempFileName;
	final String augId;

	CopyAugmentationDataRunnable(AsyncTracker tracker, String tempFileName, String augId)
	{
		this.tracker = tracker;
		this.tempFileName = tempFileName;
		this.augId = augId;
	}

	public final void run() {
		tracker.superCopyAugmentationDataFromTempFile(tempFileName, augId);
	}
}
