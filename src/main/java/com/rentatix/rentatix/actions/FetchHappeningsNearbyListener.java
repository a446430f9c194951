/*
 * Reports the results list from a NearbyAurasResponse, or relays an error code, with no further
 * processing.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class FetchHappeningsNearbyListener implements RequestCallback {
	final FetchHappeningsNearbyAction action;

	FetchHappeningsNearbyListener(FetchHappeningsNearbyAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object result) {
		List<Aura> happenings = ((NearbyAurasResponse) result).results;

		action.notifySuccess(happenings);
	}
}
