/*
 * Asks the repository's loadChannelsOf for the given id and forwards the resulting Aura or failure
 * to this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

public class FetchAuraAction extends DataManagerAction<Aura> {
	private final String auraId;

	public FetchAuraAction(String rentatixId) {
		this(rentatixId, null);
	}

	/**
	 * Private, so outside code can create this action only without a callback.
	 */
	private FetchAuraAction(String rentatixId, DataManagerCallback<Aura> callback) {
		super(callback);
		this.auraId = rentatixId;
	}

	@Override
	protected final void performRequest() {
		dataManager.getRepository().loadChannelsOf(auraId, new ActionResultForwarder<Aura>(this));
	}
}
