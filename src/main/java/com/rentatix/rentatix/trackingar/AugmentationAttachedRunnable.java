package com.rentatix.rentatix.trackingar;

final class AugmentationAttachedRunnable implements Runnable {

  final AugmentationEventListener owner;

  AugmentationAttachedRunnable(AugmentationEventListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // A null trackingAction after start means the lookup has finished or failed.
    if (owner.activity.isStarted && owner.activity.trackingAction == null) {
      // If the aura has been received from the DB, then go fullscreen
      owner.activity.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false);
      owner.activity.isInitialized = false;
    }
    else {
      // Otherwise go fullscreen once the aura has been loaded
      owner.activity.isInitialized = true;
    }
  }
}
