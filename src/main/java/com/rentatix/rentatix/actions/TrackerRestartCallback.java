package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.application.LocationSyncScheduler;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.util.Arrays;
import java.util.List;

/**
 * Stops the tracker, reprocesses the augmentations and restarts the tracker when done.
 */
final class TrackerRestartCallback implements RequestCallback {
  final RemoveAnywhereAction action;

  TrackerRestartCallback(RemoveAnywhereAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onResult(Object result) {
    // Takes the first entry only; an aura the phone has not synced has none, and nothing to reprocess.
    List<String> links = (List<String>)result;
    if (!links.isEmpty()) {
      String channel = links.get(0);

      RentatixRenderer encore = action.dataManager.getNetworkService();
      encore.trackerStop();
      // the tracker is started again once the augmentations are processed
      encore.processAugmentations(Arrays.asList(action.augmentationId), Arrays.asList(channel),
              new TrackerStartRunnable(this, encore));
    }
    // Requests a location sync straight away, so the removal is reflected.
    LocationSyncScheduler.scheduleImmediateSync();

    // Success is reported before the tracker has started again.
    action.notifySuccess(action.linkId);
  }
}
