/*
 * On a successful rating, it schedules an immediate location sync before reporting the channel id.
 * Errors are relayed unchanged.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.LocationSyncScheduler;
import com.rentatix.rentatix.network.RequestCallback;

final class RateChannelListener implements RequestCallback {
	final RateChannelAction action;

	RateChannelListener(RateChannelAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object result) {
		LocationSyncScheduler.scheduleImmediateSync();
		action.notifySuccess(action.channelId);
	}
}
