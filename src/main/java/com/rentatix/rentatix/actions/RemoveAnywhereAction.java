/*
 * Removes an aura placed anywhere by sending its link id and revision. RemoveAnywhereCallback then
 * loads the channel list for that link id, and TrackerRestartCallback reprocesses augmentations
 * between a tracker stop and restart before reporting the link id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

public class RemoveAnywhereAction extends DataManagerAction<String> {
  final String linkId;
  private final String linkRev;
  final String augmentationId;

  RequestCallback requestCallback = new RemoveAnywhereCallback(this);
  /**
   * RemoveAnywhereCallback passes this to the repository load, so both callbacks stay tied to this
   * one action.
   */
  final RequestCallback trackerRestartCallback = new TrackerRestartCallback(this);

  public RemoveAnywhereAction(Aura aura) {
    this(aura.getAuraId(), aura.getAuraRevId(), aura.getWorldId(), null);
  }

  public RemoveAnywhereAction(Aura aura, DataManagerCallback<String> requestCallback) {
    this(aura.getAuraId(), aura.getAuraRevId(), aura.getWorldId(), requestCallback);
  }

  private RemoveAnywhereAction(String linkId, String linkRev, String worldId,
                       DataManagerCallback<String> requestCallback) {
    super(requestCallback);

    this.linkId = linkId;
    this.augmentationId = worldId;
    this.linkRev = linkRev;
  }

  @Override
  protected final void performRequest() {
    DiscardRequest request = new DiscardRequest("/phone/removeAnywhere");
    request.addParameter("linkId", linkId);
    request.addParameter("linkRev", linkRev);

    request.setListener(requestCallback);
    request.setPriority(1);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
