package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.ChannelListener;

/**
 * Channel observer on added channels.
 * This will determine whether the activity should update the name to use
 * a different channel and update the AddNameView accordingly.
 */
final class ChannelObserver implements ChannelListener {

  final AddNameAndChannelActivity activity;

  ChannelObserver(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChannelAdded(Channel channel) {
    // The selected channel id is read from the image url of the shared selection state; it may be
    // null.
    String currentChannelId = SelectionState.getInstance().getImageUrl();
    // Calling equals on the channel id means a null selection never matches.
    if (channel.getChannelId().equals(currentChannelId)) {
      activity.addNameView.setChannel(channel);
    }
  }

  /**
   * Handles channel removal. If the removed channel is the selected one, the activity
   * refreshes its channel.
   *
   * @param channel the channel that was removed
   */
  @Override
  public final void onChannelRemoved(Channel channel) {
    String currentChannelId = SelectionState.getInstance().getImageUrl();
    if (channel.getChannelId().equals(currentChannelId)) {
      activity.refreshChannel();
    }
  }

  /**
   * Handles channel update. If no channel is selected yet and the channel is the current
   * user's default channel, it is set in the AddNameView.
   *
   * @param channel the channel that was updated
   */
  @Override
  public final void onChannelChanged(Channel channel) {
    String currentChannelId = SelectionState.getInstance().getImageUrl();

    // This only applies when nothing is selected. The default channel is used only if it belongs
    // to the signed-in user.
    if (currentChannelId == null && channel.isDefaultChannel()
        && channel.getOwnerUsername().equals(DataManager.getInstance().getSession().getUserName())) {
      activity.addNameView.setChannel(channel);
    }
  }
}
