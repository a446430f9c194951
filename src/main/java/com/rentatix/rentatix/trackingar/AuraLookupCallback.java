/*
 * Fetch action started by AugmentationEventListener on the first augmentation start. Its lifetime
 * is tracked in MainActivity.trackingAction, which both outcomes reset to null. On success it
 * stores the aura, even a null one, and moves to TRACKING. If an attach event has already set
 * isInitialized, it goes straight on to TRACKING_FULLSCREEN and clears the flag.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.FetchAuraAction;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Looks up the aura attached to an augmentation.
 */
final class AuraLookupCallback extends FetchAuraAction {

  final AugmentationEventListener owner;

  final String linkId;

  AuraLookupCallback(AugmentationEventListener owner, String auraId, String linkId) {
    super(auraId);
    this.owner = owner;
    this.linkId = linkId;
  }

  @Override
  public void onFinished(DataManagerAction<Aura> action, Aura result) {
    Aura aura = (Aura) result;
    MainActivity activity = owner.activity;
    activity.trackingAction = null;
    // A null aura is logged but is still stored and tracked.
    if (aura == null) {
      log.e("Database returned null aura for linkId: " + linkId);
    }
    activity.aura = aura;
    activity.setTrackingState(TrackingState.TRACKING, false);

    // Call the augmentation attached event if the augmentation was tapped before the aura downloaded
    if (activity.isInitialized) {
      activity.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false);
      activity.isInitialized = false;
    }
  }

  @Override
  public void onFailed(DataManagerAction<Aura> action, LocalizedString localizedString) {
    log.e("Database error getting happenning for linkId: " + linkId);
    owner.activity.trackingAction = null;
  }
}
