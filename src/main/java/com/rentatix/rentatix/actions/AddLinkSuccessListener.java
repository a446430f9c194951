/*
 * Handles the reply to an AddLinkAction request. An error code goes straight to notifyError. On
 * success it records a pending aura for the world, hides the link's channel, asks for an immediate
 * location sync and then reports the channel id to the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AuraTypeEntry;
import com.rentatix.rentatix.application.LocationSyncScheduler;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.network.RequestCallback;

final class AddLinkSuccessListener implements RequestCallback {
	final AddLinkAction addLinkAction;

	AddLinkSuccessListener(AddLinkAction addLinkAction) {
		this.addLinkAction = addLinkAction;
	}

	@Override
	public final void onProgress(int errorCode) {
		// Every call here is treated as a failure and its code passed on unchanged.
		addLinkAction.notifyError(errorCode);
	}

	@Override
	public final void onResult(Object result) {
		DownloadObserverCallback.ObservableAuraType type;
		// No location means the link applies anywhere, and any location makes it a happening.
		boolean anywhere = (addLinkAction.location == null);
		if (anywhere) {
			type = DownloadObserverCallback.ObservableAuraType.TYPE_ANYWHERE;
		} else {
			type = DownloadObserverCallback.ObservableAuraType.TYPE_HAPPENING;
		}

		addLinkAction.dataManager.getAddAuraState().addPendingAura(
			addLinkAction.worldId,
			new AuraTypeEntry(
				addLinkAction.name,
				type));

		// channelId can be null here for an unlocated link, because validate requires a channel
		// only when a location is set.
		addLinkAction.dataManager.getRepository().hideChannel(addLinkAction.channelId);
		LocationSyncScheduler.scheduleImmediateSync();
		addLinkAction.notifySuccess(addLinkAction.channelId);
	}
}
