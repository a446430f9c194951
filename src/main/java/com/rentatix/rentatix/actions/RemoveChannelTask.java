/*
 * Asks the server to delete one channel, identified by its id and revision. The request's listener
 * is the callback above, which finishes the local cleanup and notifies the caller.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

public final class RemoveChannelTask extends DataManagerAction<String> {
	final String channelId;
    private final String channelRev;

    /**
     * Built during field initialization, before the constructor assigns channelId; this works
     * because the callback reads the task's fields only when the reply arrives.
     */
    private final RequestCallback requestCallback = new RemoveChannelCallback(this);

    public RemoveChannelTask(String channelID, String channelRev, DataManagerCallback<String> callback) {
        super(callback);
        this.channelId = channelID;
        this.channelRev = channelRev;
    }

    @Override
    protected final void performRequest() {
        DiscardRequest request = new DiscardRequest("/channels/remove");
        request.addParameter("channelId", this.channelId);
        request.addParameter("channelRev", this.channelRev);
        request.setListener(this.requestCallback);
        request.setPriority(1);
        // The action's id goes with the request, so the session can tie the reply or a cancel to
        // this action.
        this.dataManager.getSession().sendRequest(this.actionId, request);
    }
}
