/*
 * Shares an augmentation and yields a channel id. performRequest loads the augmentation's channel
 * list into ShareAnywhereCallback, which may upload a placeholder photo first; either way
 * sendShareRequest then posts the id to the share endpoint and ShareChannelLinkCallback reads the
 * reply.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.JsonObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

public class ShareAnywhereAction extends DataManagerAction<String>
{
    final String augId;
    
    RequestCallback linkCallback = new ShareChannelLinkCallback(this);
    
    private final RequestCallback callback5 = new ShareAnywhereCallback(this);

    static void sendShareRequest(ShareAnywhereAction action)
    {
        JsonObjectRequest r = new JsonObjectRequest("/phone/shareAnywhere");
        r.addParameter("id", action.augId);
        r.setListener(action.linkCallback);
        r.setPriority(1);
        action.dataManager.getSession().sendRequest(action.actionId, r);
    }

    public ShareAnywhereAction(String augId)
    {
        super(null);
        this.augId = augId;
    }

    protected final void performRequest()
    {
        dataManager.getRepository().loadChannelList(augId, callback5);
    }
}
