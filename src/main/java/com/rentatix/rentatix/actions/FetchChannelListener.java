/*
 * First-stage listener for FetchChannelAction. A non-null repository result is reported directly.
 * A null result starts a fallback /channels/getAll request for the same channel id under the same
 * actionId, and the action's fallback listener completes it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelListing;

final class FetchChannelListener implements RequestCallback {
	final FetchChannelAction action;

	FetchChannelListener(FetchChannelAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object result) {
		// Any non-null result is cast to Channel.
		if (result != null) {
			action.notifySuccess((Channel) result);
		} else {
			// no channel was returned: request it through /channels/getAll instead
			ObjectRequest request = new ObjectRequest("/channels/getAll", action.dataManager.getJsonMapper(), ChannelListing.class);
			// Images are requested as the literal string "true".
			request.addParameter("includeImages", "true");

			// The cached position is optional, and without one the fallback request has no
			// latitude or longitude.
			LatLong latlong = action.dataManager.getContentCache().getLatLong();
			if (latlong != null) {
				request.addParameter("latitude", latlong.getLatitude());
				request.addParameter("longitude", latlong.getLongitude());
			}
			request.addParameter("channelId", action.channelId);

			// The fallback reply goes to a different listener, which stores every returned channel
			// and then looks up the requested one.
			request.setListener(action.channelsFallbackListener);
			request.setPriority(1);

			action.dataManager.getSession().sendRequest(action.actionId, request);
		}
	}
}
