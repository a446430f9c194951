package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.FetchFailedAnywheresAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LocationSyncScheduler;

import java.util.TimerTask;

/**
 * Repeating timer task to check the status of auras. Each time it fires, it triggers
 * the get failed anywheres call.
 */
final class DownloadPollTask extends TimerTask {

  final AuraDownloadTracker owner;

  DownloadPollTask(AuraDownloadTracker owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Each poll also asks for a location sync with an argument of 10.
    LocationSyncScheduler.scheduleSync(10);
    final DataManager dataManager = DataManager.getInstance();
    // The failed-anywheres result goes to the tracker's RemovedAuraCallback, which drops failed
    // entries.
    dataManager.executeNow(new FetchFailedAnywheresAction(owner.listCallback));
  }
}
