/*
 * Final step of a channel search: the list the repository returns after replacing channels becomes
 * the action's success value, and onProgress values are passed to notifyError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class ChannelSearchResultCallback implements RequestCallback
{
    final ChannelSearchAction action;

    ChannelSearchResultCallback(ChannelSearchAction action)
    {
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    public final void onResult(Object result)
    {
        action.notifySuccess((List<Channel>)result);
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
