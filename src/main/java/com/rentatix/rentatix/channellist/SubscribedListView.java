/*
 * A ChannelsListView set to the SUBSCRIBED flag: it gives the no-subscriptions text, a fetch
 * action for that flag and a name comparator, and the base class loads, sorts and shows the
 * result.
 */
package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.repository.ChannelManager;

import java.util.Comparator;
import java.util.List;

/**
 * Tab of the channels the user subscribes to, by name.
 */
public class SubscribedListView extends ChannelsListView
{
	@Override
	protected int getEmptyTextId()
	{
		return R.string.rentatix_noSubscribedChannels;
	}

	@Override
	protected DataManagerAction<List<Channel>> createLoadAction(DataManagerCallback<List<Channel>> callback)
	{
		return new FetchChannelsByFlagsAction(ChannelManager.ChannelFlags.SUBSCRIBED, callback);
	}

	@Override
	protected Comparator<Channel> getComparator()
	{
		// A new comparator is built on each call, bound to this activity.
		return new SubscribedNameComparator(this);
	}
}
