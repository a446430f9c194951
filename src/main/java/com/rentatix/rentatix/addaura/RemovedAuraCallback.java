package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Callback for the list of failed aura ids. Each matching pending aura that is not a share
 * is dropped and reported as removed.
 */
final class RemovedAuraCallback implements DataManagerCallback {

  final AuraDownloadTracker owner;

  RemovedAuraCallback(AuraDownloadTracker owner) {
    this.owner = owner;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFinished(DataManagerAction action, Object result) {
    // Ids are compared with the keys of pending entries, so non-share auras must be added under
    // the same id.
    List<String> failedAuraeIds = (List<String>) result;
    for (String auraeId : failedAuraeIds) {
      Iterator<Map.Entry<String, AuraTypeEntry>> iterator = owner.pendingAuras.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, AuraTypeEntry> entry = iterator.next();
        ObservableAuraType type = entry.getValue().getType();
        // Shares are not serviced by the polling task
        if (type != ObservableAuraType.TYPE_SHARED) {
          if (entry.getKey().equals(auraeId)) {
            iterator.remove();
            if (owner.observerCallback != null) {
              owner.observerCallback.onAuraCreateFailed(entry.getValue());
            }
            // Each failed id removes at most one pending entry.
            break;
          }
        }
      }
    }

    // Polling stops once the failures have cleared the last pending aura.
    owner.stopPollingIfIdle();
  }

  @Override
  public void onFailed(DataManagerAction action, LocalizedString error) {
    // Nothing to do here
  }
}
