/*
 * Requests /phone/getFailedAnywheres as a JSON array with priority 4. FetchFailedAnywheresListener
 * turns the reply into a list of world ids, which this action reports.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.JsonArrayRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

public final class FetchFailedAnywheresAction extends DataManagerAction<List<String>> {
	/**
	 * Bound to this action once and reused for its request.
	 */
	private final RequestCallback listener = new FetchFailedAnywheresListener(this);

	public FetchFailedAnywheresAction() {
		this(null);
	}

	public FetchFailedAnywheresAction(DataManagerCallback<List<String>> callback) {
		super(callback);
	}

	@Override
	protected final void performRequest() {
		JsonArrayRequest request = new JsonArrayRequest("/phone/getFailedAnywheres");

		request.setListener(listener);
		request.setPriority(4);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
