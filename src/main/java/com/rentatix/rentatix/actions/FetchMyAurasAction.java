/*
 * Loads auras for the current user, taken as the session user name. related chooses
 * loadRelatedAuras, and otherwise loadSubscriptions is used. Both outcomes go back through
 * ActionResultForwarder.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import java.util.List;

public final class FetchMyAurasAction extends DataManagerAction<List<Aura>> {
	private final boolean related;

	public FetchMyAurasAction(boolean relatedAurasmas, DataManagerCallback<List<Aura>> callback) {
		super(callback);

		this.related = relatedAurasmas;
	}

	@Override
	protected final void performRequest() {
		String currentChannelId = dataManager.getSession().getUserName();
		if (related) {
			dataManager.getRepository().loadRelatedAuras(currentChannelId, new ActionResultForwarder<List<Aura>>(this));
		} else {
			dataManager.getRepository().loadSubscriptions(currentChannelId, new ActionResultForwarder<List<Aura>>(this));
		}
	}
}
