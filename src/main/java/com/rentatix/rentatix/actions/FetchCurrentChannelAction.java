/*
 * Loads the channel whose name equals the session's user name, treating the logged-in user as the
 * current channel, and forwards the result to this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

public final class FetchCurrentChannelAction extends DataManagerAction<Channel> {
	public FetchCurrentChannelAction() {
		this(null);
	}

	public FetchCurrentChannelAction(DataManagerCallback<Channel> callback) {
		super(callback);
	}

	@Override
	protected final void performRequest() {
		String currentChannelId = dataManager.getSession().getUserName();
		dataManager.getRepository().loadChannelByName(currentChannelId, new ActionResultForwarder<Channel>(this));
	}
}
