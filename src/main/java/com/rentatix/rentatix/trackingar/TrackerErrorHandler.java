/*
 * Turns each tracker error report into a local log line and a LogEvent. The LogEvent is sent
 * through DataManager as an ObserveAugmentationAction.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.ObserveAugmentationAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.LogEvent;
import com.rentatix.rentatix.interfaces.EmptyTag;

/**
 * Logs tracker error codes for analysis.
 */
final class TrackerErrorHandler implements EmptyTag {

  final MainActivity activity;

  TrackerErrorHandler(MainActivity parent) {
    activity = parent;
  }

  public void onTrackerError(int errorCode, int severity, String errorDomain,
      String errorDescription) {
    // Only the domain and the code go to the local log.
    MainActivity.logger.e("Error from tracker: %s, code %d", errorDomain, errorCode);
    // LogEvent.toJson packs the domain, description and severity into the message, while the code
    // is passed separately.
    String msg = LogEvent.toJson(errorDomain, errorDescription, severity);
    // The event is tagged with the session's user name and user id and the cache's last known
    // location.
    DataManager dataManager = DataManager.getInstance();
    // Tags the event with the current user name, user id and last known location.
    LogEvent evt = new LogEvent(errorCode, msg, dataManager.getSession().getUserName(),
        dataManager.getSession().getUserId(), dataManager.getContentCache().getLatLong());
    ObserveAugmentationAction action = new ObserveAugmentationAction(evt);
    dataManager.execute(action);
  }
}
