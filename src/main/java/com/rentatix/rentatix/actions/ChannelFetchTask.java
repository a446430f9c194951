/*
 * Finishes a channel fetch for ChannelFetchAction: once the channel is loaded, a subscribed
 * channel is returned at once, while an unsubscribed one is first registered as a pending shared
 * aura and then subscribed via ChannelSubscribeTask, which reports success or failure on the same
 * outer action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.AuraTypeEntry;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

import java.util.HashSet;
import java.util.Set;

final class ChannelFetchTask extends FetchChannelAction
{
    final ChannelFetchAction action;

    ChannelFetchTask(ChannelFetchAction action, String str)
    {
        super(str);
        this.action = action;
    }

    public final void onFinished(DataManagerAction<Channel> finished, Channel result)
    {
        Channel channel = (Channel)result;
        action.wasSubscribed = channel.isSubscribed();
        
        if (channel.isSubscribed()) {
            action.notifySuccess(channel);
        } else {
            Set ids = new HashSet();
            ids.add(action.channelId);
            ChannelSubscribeTask task = new ChannelSubscribeTask(this, ids, channel);
            // The pending entry is registered before the subscribe task starts, so it exists while
            // that task runs.
            dataManager.getAddAuraState().addPendingAura(action.channelId, new AuraTypeEntry("", DownloadObserverCallback.ObservableAuraType.TYPE_SHARED));
            dataManager.executeNow(task);
        }
    }

    public final void onFailed(DataManagerAction<Channel> finished, LocalizedString error)
    {
        action.notifyFailure(error);
    }
}
