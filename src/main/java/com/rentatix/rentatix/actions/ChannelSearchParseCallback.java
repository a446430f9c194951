/*
 * Parses the channel search JSON with ChannelManager and hands the channels, with the action's
 * resultCallback, to the repository's replaceChannels.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelManager;

final class ChannelSearchParseCallback implements RequestCallback
{
    final ChannelSearchAction action;

    ChannelSearchParseCallback(ChannelSearchAction action)
    {
        this.action = action;
    }

    public final void onResult(Object result)
    {
        String json = (String)result;
        try {
            action.dataManager.getRepository().replaceChannels(
                    ChannelManager.parseChannels(json, action.dataManager.getJsonMapper()), action.resultCallback);
        } catch (IllegalArgumentException e) {
            action.notifyError(R.string.rentatix_basicDownloadManagerError);
        }
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
