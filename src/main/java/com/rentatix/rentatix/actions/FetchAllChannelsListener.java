package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the fallback listing: it stores all returned channels and reports the first.
 */
final class FetchAllChannelsListener implements RequestCallback {
	final FetchChannelAction action;

	FetchAllChannelsListener(FetchChannelAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int progressCode) {
		action.notifyError(progressCode);
	}

	@Override
	public final void onResult(Object result) {
		ChannelListing listing = (ChannelListing) result;
		// The order of channels follows the listing map's iteration order.
		List<Channel> channels = new ArrayList<Channel>(listing.channels.values());

		action.dataManager.getRepository().replaceChannels(channels, null);
		// An empty listing makes get(0) throw instead of reporting an error.
		action.notifySuccess(channels.get(0));
	}
}
