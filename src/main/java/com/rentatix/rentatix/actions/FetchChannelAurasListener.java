/*
 * Completes a FetchChannelAurasAction by updating each returned aura from the action's channel and
 * reporting the list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.RequestCallback;

final class FetchChannelAurasListener implements RequestCallback {
	final FetchChannelAurasAction action;

	FetchChannelAurasListener(FetchChannelAurasAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResult(Object result) {
		AuraListResponse response = (AuraListResponse) result;

		// Updates the auras in place, so the reported list holds the same objects. An empty list
		// is reported as success with no auras.
		for (int i = 0; i < response.results.size(); i++) {
			Aura aura = response.results.get(i);
			aura.updateFromChannel(action.channel);
		}

		action.notifySuccess(response.results);
	}
}
