/*
 * Requests the list of channel groups, optionally near a location, from the groups endpoint at
 * priority 4 and maps the reply into a ChannelListing. ChannelGroupsCallback then passes that
 * listing to the repository, which delivers the List<String> result to this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

import java.util.List;

public final class ChannelGroupsAction extends DataManagerAction<List<String>>
{
    private final LatLong location;
    private final RequestCallback callback = new ChannelGroupsCallback(this);

    public ChannelGroupsAction(LatLong location, DataManagerCallback<List<String>> callback)
    {
        super(callback);
        this.location = location;
    }

    protected final void performRequest()
    {
        ObjectRequest request = new ObjectRequest("/channels/getAllGroups",
                dataManager.getJsonMapper(), ChannelListing.class);
        // With a null location the request carries only includeImages.
        if (location != null) {
            request.addParameter("latitude", location.getLatitude());
            request.addParameter("longitude", location.getLongitude());
        }
        request.addParameter("includeImages", "false");
        request.setListener(callback);
        request.setPriority(4);
        dataManager.getSession().sendRequest(actionId, request);
    }
}
