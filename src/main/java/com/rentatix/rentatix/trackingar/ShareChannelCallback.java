/*
 * Fetch action for a channel reached through a shared link. On success it shows a toast with the
 * channel name: a short "already subscribed" message when the inherited wasSubscribed flag is set,
 * and a longer pending message otherwise. On failure it logs the link's query and posts
 * SharedChannelFailureRunnable to the UI thread.
 */
package com.rentatix.rentatix.trackingar;

import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelFetchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Notifies the user about the result of a shared channel fetch.
 */
final class ShareChannelCallback extends ChannelFetchAction {

  final MainActivity activity;
  final Uri uri;

  ShareChannelCallback(MainActivity parent, String channelGuid, Uri uri) {
    super(channelGuid);
    activity = parent;
    this.uri = uri;
  }

  @Override
  public void onFinished(DataManagerAction<Channel> action, Channel result) {
    Channel channel = (Channel) result;

    final Toast message;
    // wasSubscribed is inherited from ChannelFetchAction and is read only after the fetch has
    // finished.
    if (wasSubscribed) {
      String messageFormat = activity.getString(R.string.rentatix_sharedChannelAlreadySubscribed);
      // The format string takes the channel name as its single argument.
      message = Toast.makeText(activity, String.format(messageFormat, channel.getChannelName()),
          Toast.LENGTH_SHORT);
    }
    else {
      String messageFormat = activity.getString(R.string.rentatix_sharedChannelPending);
      message = Toast.makeText(activity, String.format(messageFormat, channel.getChannelName()),
          Toast.LENGTH_LONG);
    }
    message.show();
  }

  @Override
  public void onFailed(DataManagerAction<Channel> action, LocalizedString localizedString) {
    log.d("receivedSharedAnywhereFailure: JobAbandoned" + uri.getQuery());
    try {
      activity.runOnUiThread(new SharedChannelFailureRunnable(this));
    }
    catch (WindowManager.BadTokenException e) { // NOPMD ignored
    }
  }
}
