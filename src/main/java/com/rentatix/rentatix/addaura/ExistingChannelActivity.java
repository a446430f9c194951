/*
 * List screen of the channels owned by the signed-in user, used to pick an existing channel.
 * ChannelLoader fills the list through createLoadAction, and clicking a row stores the channel id
 * in SelectionState and finishes with RESULT_OK. While resumed, the activity listens to repository
 * events and edits the list in place for channels whose owner matches the session user.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.repository.ChannelManager;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;

import java.util.ArrayList;
import java.util.List;

public class ExistingChannelActivity extends ListActivity implements ChannelListener {
  final static Logger TAG = new Logger("existCh");
  /**
   * Row positions index this list directly, so it must stay in step with what the adapter shows.
   */
  protected List<Channel> channels = new ArrayList<Channel>();
  protected ExistingChannelAdapter channelAdapter;
  protected ChannelLoader channelLoader;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FullscreenHelper.enableFullscreen(this);
    setContentView(R.layout.rentatix_existingchannel);
    channelLoader = new ChannelLoader(this);
    RentatixWindowView windowView = (RentatixWindowView) this
        .findViewById(R.id.rentatix_container);
    windowView.setTitleText(getString(R.string.rentatix_ExistingChannelActivity));
  }

  /** The list offers the user's own channels. */
  final DataManagerAction<List<Channel>> createLoadAction(DataManagerCallback<List<Channel>> callback)
      throws InterruptedException {
    return new FetchChannelsByFlagsAction(ChannelManager.ChannelFlags.MY, callback);
  }

  @Override
  public void onResume() {
    // The load starts before the listener is registered; events arriving after that edit the list
    // it fills.
    channelLoader.load();
    DataManager.getInstance().getRepository().addChannelListener(this);
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    DataManager.getInstance().getRepository().removeChannelListener(this);
  }

  @Override
  protected void onListItemClick(ListView l, View convertView, int position, long id) {
    super.onListItemClick(l, convertView, position, id);
    SelectionState state = SelectionState.getInstance();
    // The click position indexes channels, assuming the adapter is backed by this same list.
    Channel channel = channels.get(position);
    // The caller, AddNameAndChannelActivity, reads this id back through SelectionState in
    // refreshChannel.
    state.setImageUrl(channel.getChannelId());
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public final void onChannelAdded(Channel channel) {
    // An added event replaces the entry with the same id and does nothing when no entry matches.
    if (isMyChannel(channel) && channels != null) {
      for (int i = 0; i < channels.size(); i++) {
        if (channel.getChannelId() != null && channel.getChannelId().equals(channels.get(i).getChannelId())) {
           channels.set(i, channel);
           channelAdapter.notifyDataSetChanged();
           return;
        }
     }
    }
  }

  @Override
  public final void onChannelChanged(Channel channel) {
    // A changed event appends the channel without checking whether its id is already listed.
    if (isMyChannel(channel) && channels != null) {
      channels.add(channel);
      channelAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onChannelRemoved(Channel channel) {
    if (isMyChannel(channel) && channels != null) {
      // Removes only the first entry with a matching id; a channel with a null id never matches.
      for (int i = 0; i < channels.size(); i++) {
        if (channel.getChannelId() != null && channel.getChannelId().equals(channels.get(i).getChannelId())) {
           channels.remove(i);
           channelAdapter.notifyDataSetChanged();
           return;
        }
     }
    }
  }

  /**
   * False for a null channel or owner; otherwise the owner must equal the session user's name
   * exactly.
   */
  private static boolean isMyChannel(Channel channel) {
    return channel != null && channel.getOwnerUsername() != null
        && channel.getOwnerUsername().equals(DataManager.getInstance().getSession().getUserName());
  }
}
