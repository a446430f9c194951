/*
 * Downloads a training image as bytes with priority 2 using the imageUrl and listener fields.
 * buildTrainingImageUrl produces the URL for a world id.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rentatix.rentatix.network.ByteArrayRequest;
import com.rentatix.rentatix.network.RequestCallback;

public final class FetchTrainingImageAction extends DataManagerAction<Bitmap> {
	private String imageUrl;
	private RequestCallback listener;

	@Override
	protected final void performRequest() {
		ByteArrayRequest request = new ByteArrayRequest(imageUrl);

		request.setListener(listener);
		request.setPriority(2);

		dataManager.getSession().sendRequest(actionId, request);
	}

	/**
	 * Only the path and a worldId query parameter are set, and Uri.Builder encodes the id value.
	 */
	public static String buildTrainingImageUrl(String worldId) {
		Uri.Builder url = Uri.parse("https://phone.service.example").buildUpon();
		url.path("/world/getTrainingImage");
		url.appendQueryParameter("worldId", worldId);

		return url.build().toString();
	}

	/**
	 * Protected, and it passes a null callback.
	 */
	protected FetchTrainingImageAction() {
		super(null);
	}
}
