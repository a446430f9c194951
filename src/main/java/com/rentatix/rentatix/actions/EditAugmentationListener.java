package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

/**
 * Finishes an augmentation edit. After the server accepts it, success is reported only if the
 * network service holds an augmentation with the link id, and the result is the link key.
 * Otherwise the generic download error resource is reported.
 */
final class EditAugmentationListener implements RequestCallback {
	final EditAugmentationAction action;

	EditAugmentationListener(EditAugmentationAction action) {
		this.action = action;
	}

	@Override
	public final void onProgress(int code) {
		action.notifyError(code);
	}

	@Override
	public final void onResult(Object result) {
		boolean reloaded = action.dataManager.getNetworkService().hasAugmentation(action.augmentation.getLinkId());
		if (reloaded) {
			action.notifySuccess(action.augmentation.getLinkKey());
		} else {
			action.notifyError(com.rentatix.rentatix.R.string.rentatix_basicDownloadManagerError);
		}
	}
}
