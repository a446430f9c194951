/*
 * Resets MainActivity after an augmentation resigns: it clears the pending double tap and the
 * aura, then sets tracking back to DETECTING.
 */
package com.rentatix.rentatix.trackingar;

final class AugmentationResignedRunnable implements Runnable {

  final AugmentationEventListener owner;

  AugmentationResignedRunnable(AugmentationEventListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.doubleTapPending = false;
    owner.activity.aura = null;
    owner.activity.setTrackingState(TrackingState.DETECTING, true);
  }
}
