/*
 * Loads every aura from the repository, and ActionResultForwarder passes the list or the failure
 * back to this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import java.util.List;

public final class FetchAllAurasAction extends DataManagerAction<List<Aura>> {
	public FetchAllAurasAction() {
		this(null);
	}

	public FetchAllAurasAction(DataManagerCallback<List<Aura>> callback) {
		super(callback);
	}

	@Override
	protected final void performRequest() {
		dataManager.getRepository().loadAllAuras(new ActionResultForwarder<List<Aura>>(this));
	}
}
