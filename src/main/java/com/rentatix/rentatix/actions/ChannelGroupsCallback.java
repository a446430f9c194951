/*
 * Hands the mapped ChannelListing to the repository's searchChannels with an ActionResultForwarder
 * for this action, so the action completes only once the repository answers; onProgress values go
 * to notifyError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

final class ChannelGroupsCallback implements RequestCallback
{
    final ChannelGroupsAction action;

    ChannelGroupsCallback(ChannelGroupsAction action)
    {
        this.action = action;
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }

    public final void onResult(Object result)
    {
        ChannelListing listing = (ChannelListing)result;
        action.dataManager.getRepository().searchChannels(listing, new ActionResultForwarder(action));
    }
}
