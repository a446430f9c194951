/*
 * Stores the channels from a /channels/getAll batch and reports the action's id list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

import java.util.ArrayList;
import java.util.List;

final class FetchChannelsByIdListener implements RequestCallback {
	final FetchChannelsByIdAction action;

	FetchChannelsByIdListener(FetchChannelsByIdAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int progressCode) {
		action.notifyError(progressCode);
	}

	@Override
	public final void onResult(Object result) {
		ChannelListing listing = (ChannelListing) result;
		List<Channel> channels = new ArrayList<Channel>(listing.channels.values());

		// Every returned channel is handed to the repository, whether or not its id was requested.
		action.dataManager.getRepository().replaceChannels(channels, null);
		// pendingIds is a subList view of channelIds, so clearing it removes the sent ids from
		// channelIds. With 7 ids, channelIds then holds only the last 2, and that remainder is
		// what gets reported.
		action.pendingIds.clear();

		action.notifySuccess(action.channelIds);
	}
}
