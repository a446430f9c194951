/*
 * Requests per-type augmentation counts from /augmentation/counts with priority 1. The JSON reply
 * is converted into AugmentationContentFlags by FetchAugmentationCountsListener, which reports it
 * through this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AugmentationContentFlags;
import com.rentatix.rentatix.network.JsonObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

public final class FetchAugmentationCountsAction extends DataManagerAction<AugmentationContentFlags> {
	/**
	 * Bound once to this action, and it receives both error codes and the parsed reply.
	 */
	private final RequestCallback listener = new FetchAugmentationCountsListener(this);

	public FetchAugmentationCountsAction() {
		this(null);
	}

	public FetchAugmentationCountsAction(DataManagerCallback<AugmentationContentFlags> callback) {
		super(callback);
	}

	@Override
	protected final void performRequest() {
		JsonObjectRequest request = new JsonObjectRequest("/augmentation/counts");

		request.setListener(listener);
		request.setPriority(1);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
