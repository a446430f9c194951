/*
 * Applies accepted subscription changes to the local repository, then reports success with no
 * value.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelManager;
import com.rentatix.rentatix.repository.Repository;

final class UpdateSubscriptionsListener implements RequestCallback {
	final UpdateSubscriptionsAction action;

	UpdateSubscriptionsListener(UpdateSubscriptionsAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object result) {
		Repository channelMgr = action.dataManager.getRepository();
		// Added ids use setFlags while removed ids use clearFlags, both with the SUBSCRIBED flag.
		channelMgr.setFlags(action.addIds, ChannelManager.ChannelFlags.SUBSCRIBED);
		channelMgr.clearFlags(action.removeIds, ChannelManager.ChannelFlags.SUBSCRIBED);
		// This runs after the flag changes and takes the same two id sets.
		channelMgr.updateRelations(action.addIds, action.removeIds);

		// A Void action has no result, so null is the only value it can report.
		action.notifySuccess(null);
	}
}
