/*
 * Sends subscription changes to /channels/subscriptions, one addId parameter per id to add and one
 * removeId per id to remove. UpdateSubscriptionsListener mirrors the changes in the repository
 * after the server accepts them.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.JsonObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.HashSet;
import java.util.Set;

public class UpdateSubscriptionsAction extends DataManagerAction<Void> {
	Set<String> addIds;
	Set<String> removeIds;
	RequestCallback listener = new UpdateSubscriptionsListener(this);

	public UpdateSubscriptionsAction(Set<String> addIds, Set<String> removeIds) {
		super(null);

		// Null sets become empty sets, so the loops below and the listener never see null.
		this.addIds = (addIds == null)? new HashSet<String>() : addIds;
		this.removeIds = (removeIds == null)? new HashSet<String>() : removeIds;
	}

	@Override
	protected final void performRequest() {
		JsonObjectRequest request = new JsonObjectRequest("/channels/subscriptions");
		// With both sets empty, the request carries no ids at all.
		for (String id : addIds) {
			request.addParameter("addId", id);
		}
		for (String id : removeIds) {
			request.addParameter("removeId", id);
		}

		request.setListener(listener);
		request.setPriority(1);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
