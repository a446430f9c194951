/*
 * Queries /happenings/nearby for auras inside a box around a location, decoded as
 * NearbyAurasResponse with the data manager's mapper. FetchHappeningsNearbyListener reports the
 * results list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

public final class FetchHappeningsNearbyAction extends DataManagerAction<List<Aura>> {
	/**
	 * Reads nothing from the action but the result path, and is bound once per action.
	 */
	RequestCallback listener = new FetchHappeningsNearbyListener(this);

	private final LatLong location;
	private final double latitudeDelta;
	private final double longitudeDelta;
	private final int limit;
	private final boolean includeImages;

	public FetchHappeningsNearbyAction(
		LatLong location,
		double latitudeDelta,
		double longitudeDelta,
		DataManagerCallback<List<Aura>> callback) {
		super(callback);

		this.location = location;
		this.latitudeDelta = latitudeDelta;
		this.longitudeDelta = longitudeDelta;
		// The limit of 30 and includeImages are fixed here and cannot be set by callers.
		this.limit = 30;
		this.includeImages = true;
	}

	@Override
	protected final void performRequest() {
		ObjectRequest request = new ObjectRequest("/happenings/nearby", dataManager.getJsonMapper(), NearbyAurasResponse.class);
		// The location must be non-null, because its coordinates are read unconditionally. The two
		// deltas give the size of the search box in latitude and longitude.
		request.addParameter("latitude", location.getLatitude());
		request.addParameter("longitude", location.getLongitude());
		request.addParameter("latitudeDelta", latitudeDelta);
		request.addParameter("longitudeDelta", longitudeDelta);
		request.addParameter("limit", limit);
		request.addParameter("includeImages", includeImages);

		request.setListener(listener);
		request.setPriority(2);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
