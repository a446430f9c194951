/*
 * Turns the /augmentation/counts JSON reply into AugmentationContentFlags, or relays an error
 * code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AugmentationContentFlags;
import com.rentatix.rentatix.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchAugmentationCountsListener implements RequestCallback {
	final FetchAugmentationCountsAction action;

	FetchAugmentationCountsListener(FetchAugmentationCountsAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object o) {
		try {
			// Only the nested augType object is passed to the flags constructor, and the rest of
			// the reply is ignored.
			JSONObject json = ((JSONObject) o).getJSONObject("augType");
			AugmentationContentFlags flags = new AugmentationContentFlags(json);

			action.notifySuccess(flags);
		} catch (JSONException ex) {
			action.notifyError(com.rentatix.rentatix.R.string.rentatix_basicDownloadManagerError);
		}
	}
}
