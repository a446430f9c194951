package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the fallback listing: it stores all returned channels and reports the requested one.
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
		List<Channel> channels = new ArrayList<Channel>(listing.channels.values());

		action.dataManager.getRepository().replaceChannels(channels, null);
		// The listing is keyed by channel id; one without the requested channel is an error.
		Channel channel = listing.channels.get(action.channelId);
		if (channel != null) {
			action.notifySuccess(channel);
		} else {
			action.notifyError(com.rentatix.rentatix.R.string.rentatix_basicDownloadManagerError);
		}
	}
}
