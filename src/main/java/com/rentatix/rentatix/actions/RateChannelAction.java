/*
 * Sends a channel rating to /channels/rate with priority 1. RateChannelListener then triggers a
 * location sync and reports the channel id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

public class RateChannelAction extends DataManagerAction<String> {
	final String channelId;
	private final float rating;
	/**
	 * Reads the package-private channelId when reporting success.
	 */
	private final RequestCallback listener = new RateChannelListener(this);

	public RateChannelAction(String channelId, float rating) {
		this(channelId, rating, null);
	}

	/**
	 * Private, so outside callers cannot attach a callback to this action.
	 */
	private RateChannelAction(String channelId, float rating, DataManagerCallback<String> callback) {
		super(callback);
		this.channelId = channelId;
		this.rating = rating;
	}

	@Override
	protected final void performRequest() {
		DiscardRequest request = new DiscardRequest("/channels/rate");
		request.addParameter("channelId", channelId);
		// The float rating is sent as given, and this action applies no range check.
		request.addParameter("rating", rating);

		request.setListener(listener);
		request.setPriority(1);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
