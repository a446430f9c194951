/*
 * Fetches full channel data for a batch of channel ids from /channels/getAll. Each request carries
 * at most maxChannels ids, and these are tracked in pendingIds until FetchChannelsByIdListener
 * stores the returned channels. The cached position, when known, is added, and the request has
 * priority 4.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

import java.util.List;

public final class FetchChannelsByIdAction extends DataManagerAction<List<String>> {
	RequestCallback listener = new FetchChannelsByIdListener(this);

	/**
	 * A subList view of channelIds, set on each performRequest and cleared by the listener.
	 */
	List<String> pendingIds;
	final List<String> channelIds;

	private final int maxChannels;

	public FetchChannelsByIdAction(List<String> channelIds, DataManagerCallback<List<String>> callback) {
		super(callback);

		this.channelIds = channelIds;
		// Fixed at five ids per request.
		this.maxChannels = 5;
	}

	@Override
	protected final void performRequest() {
		// For example, 7 ids give count 5, 3 ids give count 3, and an empty list gives 0, so no
		// channelId parameter is sent.
		int count = Math.min(maxChannels, channelIds.size());
		pendingIds = channelIds.subList(0, count);

		ObjectRequest request = new ObjectRequest("/channels/getAll", dataManager.getJsonMapper(), ChannelListing.class);
		request.addParameter("includeImages", "true");

		LatLong latlong = dataManager.getContentCache().getLatLong();
		if (latlong != null) {
			request.addParameter("latitude", latlong.getLatitude());
			request.addParameter("longitude", latlong.getLongitude());
		}

		// Each id is added as a repeated channelId parameter.
		for (String channelId : pendingIds) {
			request.addParameter("channelId", channelId);
		}

		request.setListener(listener);
		request.setPriority(4);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
