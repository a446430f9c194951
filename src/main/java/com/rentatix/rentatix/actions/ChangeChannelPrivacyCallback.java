/*
 * Applies a confirmed privacy change: the repository entry and the caller's channel object get the
 * requested privacy and the server's new revision, and that same channel object is reported.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;

final class ChangeChannelPrivacyCallback implements RequestCallback {
  final ChangeChannelPrivacyAction action;

  ChangeChannelPrivacyCallback(ChangeChannelPrivacyAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    Channel returnedChannel = (Channel)result;

    // store the channel's new privacy status in the repository
    action.dataManager.getRepository().createChannel(returnedChannel.getChannelId(),
            returnedChannel.getRevision(), action.privacy);
    // The requested privacy is used here, not a value read from the reply.
    action.channel.setPrivacy(action.privacy);
    action.channel.setRevision(returnedChannel.getRevision());

    action.notifySuccess(action.channel);
  }
}
