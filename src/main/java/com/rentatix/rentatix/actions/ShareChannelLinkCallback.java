/*
 * Reads the share endpoint's JSON reply: the channel's _id becomes the action's result, and if a
 * link object is present its _id and _rev are saved as a setting first.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareChannelLinkCallback implements RequestCallback
{
    final ShareAnywhereAction action;

    ShareChannelLinkCallback(ShareAnywhereAction action)
    {
        this.action = action;
    }

    public final void onResult(Object result)
    {
        try {
            JSONObject json = (JSONObject)result;
            String channelId = json.getJSONObject("channel").getString("_id");
            
            if (json.has("link")) {
                JSONObject linkJson = json.getJSONObject("link");
                String linkId = linkJson.getString("_id");
                String linkRev = linkJson.getString("_rev");
                action.dataManager.getRepository().saveSetting(linkId, linkRev);
            }
            
            action.notifySuccess(channelId);
        } catch (JSONException e) {
            action.fail(R.string.rentatix_basicDownloadManagerError);
        }
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
