/*
 * After the server removes the link, sets the repository's user id to the link id and loads its
 * channel list, handing the list to TrackerRestartCallback. Nothing is reported here.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.Repository;

final class RemoveAnywhereCallback implements RequestCallback {
  final RemoveAnywhereAction action;

  RemoveAnywhereCallback(RemoveAnywhereAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    Repository r = action.dataManager.getRepository();
    r.setUserId(action.linkId);
    r.loadChannelList(action.linkId, action.trackerRestartCallback);
  }
}
