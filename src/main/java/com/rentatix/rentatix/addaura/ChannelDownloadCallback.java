package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Data manager callback for downloading a channel. On success the channel is set in the
 * AddNameView; if no channel arrives or the call fails, an error dialog is shown.
 */
final class ChannelDownloadCallback implements DataManagerCallback {

  final AddNameAndChannelActivity activity;

  ChannelDownloadCallback(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFinished(DataManagerAction action, Object result) {
    // A null result counts as a failure and shows the same error dialog as onFailed.
    final Channel channel = (Channel) result;
    if (channel != null) {
      activity.addNameView.setChannel(channel);
    } else {
      activity.showDialog(R.string.rentatix_errorDownloadingChannels);
    }
  }

  @Override
  public final void onFailed(DataManagerAction action, LocalizedString error) {
    activity.showDialog(R.string.rentatix_errorDownloadingChannels);
  }

}
