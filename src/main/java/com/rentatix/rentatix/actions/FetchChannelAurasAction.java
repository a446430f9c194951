/*
 * Fetches the auras of one channel from /aura/byChannel, decoded as AuraListResponse with the data
 * manager's JSON mapper. FetchChannelAurasListener then updates each aura from the channel object
 * held here before reporting the list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

public final class FetchChannelAurasAction extends DataManagerAction<List<Aura>> {
	final Channel channel;
	/**
	 * Reads the package-private channel field when the reply arrives.
	 */
	RequestCallback channelListener = new FetchChannelAurasListener(this);

	public FetchChannelAurasAction(Channel channel, DataManagerCallback<List<Aura>> callback) {
		super(callback);

		this.channel = channel;
	}

	@Override
	protected final void performRequest() {
		ObjectRequest request = new ObjectRequest("/aura/byChannel", dataManager.getJsonMapper(), AuraListResponse.class);
		// Only the channel's id is sent, and the full Channel object is kept for the listener.
		request.addParameter("channelId", channel.getChannelId());

		request.setListener(channelListener);
		request.setPriority(2);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
