/*
 * Runs on the UI thread after a tracking error. It stops the tracker, cleans up its augmentations
 * and then shows the tracking error dialog.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class TrackingErrorRunnable implements Runnable {

  final AugmentationEventListener owner;

  TrackingErrorRunnable(AugmentationEventListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.tracker.trackerStop();
    owner.activity.tracker.cleanUpAugmentations();
    owner.activity.showDialog(R.string.rentatix_augErrorTracking);
  }
}
