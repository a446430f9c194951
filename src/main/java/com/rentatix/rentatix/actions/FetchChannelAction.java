/*
 * Fetches one channel by id. The repository is asked first through channelsListener. If that
 * yields no channel, FetchChannelListener sends a /channels/getAll request that is answered by
 * channelsFallbackListener. Both listeners are built once per action and read channelId.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;

public class FetchChannelAction extends DataManagerAction<Channel> {
	final String channelId;

	final RequestCallback channelsListener = new FetchChannelListener(this);
	final RequestCallback channelsFallbackListener = new FetchAllChannelsListener(this);

	public FetchChannelAction(String channelId) {
		this(channelId, null);
	}

	public FetchChannelAction(String channelId, DataManagerCallback<Channel> callback) {
		super(callback);

		this.channelId = channelId;
	}

	@Override
	protected final void performRequest() {
		dataManager.getRepository().loadChannel(channelId, channelsListener);
	}
}
