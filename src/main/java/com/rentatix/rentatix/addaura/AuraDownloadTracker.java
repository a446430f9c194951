package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tracks pending auras, polling while any are pending, and signals the observer callback
 * when a pending aura is added or removed.
 */
public final class AuraDownloadTracker implements AuraListener {

  /**
   * Pending auras keyed by the id they are matched on.
   */
  final Map<String, AuraTypeEntry> pendingAuras = new HashMap<String, AuraTypeEntry>();

  /**
   * A single timer runs the poll task; once stop cancels it, it cannot schedule again.
   */
  private final Timer timer = new Timer();
  private TimerTask refreshTask;
  DownloadObserverCallback observerCallback;

  final DataManagerCallback<List<String>> listCallback = new RemovedAuraCallback(this);

  /**
   * Create a new tracker for aurae.
   */
  public AuraDownloadTracker() {
  }

  /**
   * Request that an aura be tracked by the tracker.
   *
   * @param assetId  the id to match the aura on
   * @param observer the observer to signal when the aura is added or removed
   */
  public final void addPendingAura(String assetId, AuraTypeEntry observer) {
    // A second put with the same id replaces the earlier observer.
    pendingAuras.put(assetId, observer);

    // Polling and the aura listener start together when the first aura is added, and only once.
    if (refreshTask == null) {
      refreshTask = new DownloadPollTask(this);
      // The first poll runs at once, then every 30 seconds.
      timer.scheduleAtFixedRate(refreshTask, 0L, 30000L);
      DataManager.getInstance().getRepository().addAuraListener(this);
    }
  }

  /**
   * Stop the task and clear the state if there are no longer any pending auras.
   */
  final void stopPollingIfIdle() {
    // This runs after every add or removal, so the timer task and listener are released as soon as
    // nothing is pending.
    if (pendingAuras.isEmpty() && refreshTask != null) {
      refreshTask.cancel();
      refreshTask = null;
      DataManager.getInstance().getRepository().removeAuraListener(this);
    }
  }

  /**
   * Stop the task and clear pending auras if the tracker is no longer needed.
   */
  public final void stop() {
    // Cancelling the timer is final; the tracker cannot be reused after stop.
    timer.cancel();
    pendingAuras.clear();
    DataManager.getInstance().getRepository().removeAuraListener(this);
  }

  @Override
  public void onAuraAdded(Aura aura) {
    String assetId = aura.getWorldId();
    String worldId = aura.getChannelId();

    Iterator<Map.Entry<String, AuraTypeEntry>> iterator = pendingAuras.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, AuraTypeEntry> entry = iterator.next();
      ObservableAuraType type = entry.getValue().getType();

      // Shares are keyed by channel id and all other types by world id, so the key passed to
      // addPendingAura must follow this rule.
      String idToMatch = assetId;
      if (type == ObservableAuraType.TYPE_SHARED) {
        // Match by channel ID instead of world ID for shares
        idToMatch = worldId;
      }
      if (entry.getKey().equals(idToMatch)) {
        iterator.remove();
        if (observerCallback != null) {
          observerCallback.onAuraCreated(entry.getValue());
        }
        // Only the first matching entry is removed for each added aura.
        break;
      }
    }

    stopPollingIfIdle();
  }

  @Override
  public void onAuraRemoved(Aura aura) {
  }

  /**
   * Set the callback to receive completion events.
   *
   * @param callback callback to notify when auras are completed
   */
  public final void setObserverCallback(DownloadObserverCallback callback) {
    this.observerCallback = callback;
  }

}
