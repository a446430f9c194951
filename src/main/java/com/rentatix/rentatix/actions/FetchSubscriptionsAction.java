/*
 * Asks the repository's loadAuraCounts for a pair of string lists and forwards the pair or failure
 * to this action.
 */
package com.rentatix.rentatix.actions;

import android.util.Pair;

import java.util.List;

public final class FetchSubscriptionsAction extends DataManagerAction<Pair<List<String>, List<String>>> {
	public FetchSubscriptionsAction() {
		this(null);
	}

	public FetchSubscriptionsAction(DataManagerCallback<Pair<List<String>, List<String>>> callback) {
		super(callback);
	}

	@Override
	protected final void performRequest() {
		dataManager.getRepository().loadAuraCounts(new ActionResultForwarder<Pair<List<String>, List<String>>>(this));
	}
}
