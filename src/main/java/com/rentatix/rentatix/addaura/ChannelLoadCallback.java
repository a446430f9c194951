/*
 * Puts the channel list from a finished load action into the channel-picking activity and closes
 * the progress dialog that ChannelLoader opened, both on success and on failure.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

final class ChannelLoadCallback implements DataManagerCallback {

  final ChannelLoader loader;

  ChannelLoadCallback(ChannelLoader loader) {
    this.loader = loader;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFinished(DataManagerAction action, Object result) {
    List<Channel> channelData = (List<Channel>) result;
    // Results are only applied when they belong to the action ChannelLoader stored last, so an
    // earlier load that finishes late cannot overwrite the list or close the dialog.
    if (action == loader.loadTask) {
      loader.activity.channels.clear();
      loader.activity.channels.addAll(channelData);
      // The channels list is replaced in place, so the adapter, which reads it by position, shows
      // the new data once notified.
      loader.activity.setListAdapter(loader.activity.channelAdapter);
      loader.activity.channelAdapter.notifyDataSetChanged();

      // remove the "please wait" box
      if (loader.progressDialog.isShowing()) {
        loader.progressDialog.dismiss();
      }
    }
  }

  @Override
  public void onFailed(DataManagerAction action, LocalizedString error) {
    if (action == loader.loadTask) {
      // remove the "please wait" box on error
      if (loader.progressDialog.isShowing()) {
        loader.progressDialog.dismiss();
      }
    }
  }
}
