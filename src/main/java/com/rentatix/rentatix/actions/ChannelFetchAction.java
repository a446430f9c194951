package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

/**
 * Fetches a channel and subscribes to it when needed.
 */
public class ChannelFetchAction extends DataManagerAction<Channel>
{
    final String channelId;
    /** Read before the subscribe marks the shared Channel, so callbacks see the state the link found. */
    protected boolean wasSubscribed;

    public ChannelFetchAction(String channelId)
    {
        super(null);
        this.channelId = channelId;
    }

    protected final void performRequest()
    {
        ChannelFetchTask task = new ChannelFetchTask(this, channelId);
        dataManager.executeNow(task);
    }
}
