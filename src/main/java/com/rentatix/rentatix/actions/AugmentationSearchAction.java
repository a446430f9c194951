/*
 * Runs one page of augmentation search: performRequest sends the query, type filter, page size and
 * offset to the search endpoint, and the reply is mapped into an AugmentationSearchResponse that
 * AugmentationSearchCallback turns into this action's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;

import java.util.List;

public class AugmentationSearchAction extends DataManagerAction<List<Augmentation2>>
{
    private final String query;

    private final String augType;

    private final int limit;

    private final int skip;
    
    private final RequestCallback callback3 = new AugmentationSearchCallback(this);

    public AugmentationSearchAction(String query, String augType, int skip)
    {
        super(null);
        this.query = query;
        this.augType = augType;
        // Page size is fixed at 10, so callers move through results by raising skip, e.g. 0, 10,
        // 20.
        limit = 10;
        this.skip = skip;
    }

    protected final void performRequest()
    {
        ObjectRequest request = new ObjectRequest("/augmentation/search",
                dataManager.getJsonMapper(), AugmentationSearchResponse.class);
        if (query != null) {
            request.addParameter("searchText", query);
        }
        // Only an empty string omits the filter; a null augType still reaches addParameter.
        if (!"".equals(augType)) {
            request.addParameter("augType", augType);
        }
        request.addParameter("limit", limit);
        request.addParameter("includeImages", "true");
        request.addParameter("skip", skip);
        request.setListener(callback3);
        request.setPriority(2);
        dataManager.getSession().sendRequest(actionId, request);
    }
}
