/*
 * Subscribes the set of ids given by ChannelFetchTask and, on completion, reports the channel
 * fetched earlier as the outer ChannelFetchAction's success, or passes the subscription error to
 * it as its failure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

final class ChannelSubscribeTask extends UpdateSubscriptionsAction
{
    final Channel channel;
    
    final ChannelFetchTask parent;

    ChannelSubscribeTask(ChannelFetchTask parent, Set set, Channel channel)
    {
        super(set, null);
        this.parent = parent;
        this.channel = channel;
    }

    public final void onFinished(DataManagerAction<Void> finished, Void result)
    {
        parent.action.notifySuccess(channel);
    }

    public final void onFailed(DataManagerAction<Void> finished, LocalizedString error)
    {
        parent.action.notifyFailure(error);
    }
}
