/*
 * Asks the server to change a channel's privacy, sending the channel's id, its current revision
 * and the privacy's server value. ChangeChannelPrivacyCallback then updates the repository and the
 * given channel object.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

public final class ChangeChannelPrivacyAction extends DataManagerAction<Channel> {
  final Channel channel;
  final ChannelPrivacy privacy;

  RequestCallback requestCallback = new ChangeChannelPrivacyCallback(this);

  public ChangeChannelPrivacyAction(Channel channel, ChannelPrivacy privacy,
                                    DataManagerCallback<Channel> requestCallback) {
    super(requestCallback);

    this.channel = channel;
    this.privacy = privacy;
  }

  @Override
  protected final void performRequest() {
    ObjectRequest request = new ObjectRequest("/channels/changePrivacy", dataManager.getJsonMapper(), Channel.class);
    request.addParameter("channelId", channel.getChannelId());
    // This is the revision held locally; the reply carries the new one, which the callback copies
    // back onto the channel.
    request.addParameter("channelRev", channel.getRevision());
    request.addParameter("privacy", privacy.getServerValue());

    request.setListener(requestCallback);
    request.setPriority(1);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
