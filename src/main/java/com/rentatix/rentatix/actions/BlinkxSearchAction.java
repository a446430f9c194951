/*
 * Asks the server's video search endpoint for up to 20 matches to a text query. The reply is
 * requested as a raw string, so parsing into VideoMetadata happens later in BlinkxSearchCallback
 * rather than in the network layer.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.network.StringRequest;
import com.rentatix.rentatix.addaura.VideoMetadata;

import java.util.List;

public class BlinkxSearchAction extends DataManagerAction<List<VideoMetadata>>
{
    private final String query;

    private final int maxResults;
    
    RequestCallback callback2 = new BlinkxSearchCallback(this);

    public BlinkxSearchAction(String query)
    {
        super(null);
        this.query = query;
        maxResults = 20;
    }

    protected final void performRequest()
    {
        StringRequest request = new StringRequest("/phone/searchBlinkx");
        // A null query sends no searchText parameter at all.
        if (query != null) {
            request.addParameter("searchText", query);
        }
        request.addParameter("maxResults", maxResults);
        request.setListener(callback2);
        request.setPriority(2);
        dataManager.getSession().sendRequest(actionId, request);
    }
}
