/*
 * Asks the repository for channels matching the given ChannelFlags, and ActionResultForwarder
 * passes the list or the failure back to this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelManager;

import java.util.List;

public final class FetchChannelsByFlagsAction extends DataManagerAction<List<Channel>> {
	private final ChannelManager.ChannelFlags flags;

	public FetchChannelsByFlagsAction(ChannelManager.ChannelFlags flags, DataManagerCallback<List<Channel>> callback) {
		super(callback);

		this.flags = flags;
	}

	@Override
	protected final void performRequest() {
		dataManager.getRepository().loadChannelsByFlags(flags, new ActionResultForwarder<List<Channel>>(this));
	}
}
