/*
 * Searches channels by text in two steps: the raw JSON reply reaches ChannelSearchParseCallback,
 * which parses it and has the repository replace its stored channels, and the repository then
 * calls resultCallback, whose list becomes this action's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.network.StringRequest;

import java.util.List;

public final class ChannelSearchAction extends DataManagerAction<List<Channel>>
{
    private final String query;
    private final RequestCallback parseCallback = new ChannelSearchParseCallback(this);
    /**
     * Package-visible because the parse callback passes it to the repository.
     */
    final RequestCallback resultCallback = new ChannelSearchResultCallback(this);

    public ChannelSearchAction(String query, DataManagerCallback<List<Channel>> callback)
    {
        super(callback);
        this.query = query;
    }

    protected final void performRequest()
    {
        StringRequest request = new StringRequest("/channels/search");
        request.addParameter("searchText", query);
        request.addParameter("includeImages", "true");
        request.setListener(parseCallback);
        request.setPriority(2);
        dataManager.getSession().sendRequest(actionId, request);
    }
}
