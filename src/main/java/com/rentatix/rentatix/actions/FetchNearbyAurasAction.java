/*
 * Loads auras near a location within a radius. With no location, it falls back to loading auras
 * without any position filter. The short constructor uses a radius of 0.005 and no callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;

import java.util.List;

public class FetchNearbyAurasAction extends DataManagerAction<List<Aura>> {
	private final LatLong location;
	private final double radius;

	public FetchNearbyAurasAction(LatLong location) {
		this(location, 0.005, null);
	}

	public FetchNearbyAurasAction(LatLong location, double radius, DataManagerCallback<List<Aura>> callback) {
		super(callback);

		this.location = location;
		this.radius = radius;
	}

	@Override
	protected final void performRequest() {
		// A null location is allowed and selects the unfiltered load instead of findNearby.
		if (location != null) {
			dataManager.getRepository().findNearby(location, radius, new ActionResultForwarder<List<Aura>>(this));
		} else {
			dataManager.getRepository().loadAuras(new ActionResultForwarder<List<Aura>>(this));
		}
	}
}
