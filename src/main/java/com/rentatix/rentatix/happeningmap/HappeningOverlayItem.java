/*
 * Overlay item built from an aura's location, name and channel name, which chooses its marker on
 * each draw. It uses the first marker when the session has credentials and the aura is owned, the
 * second when the aura is subscribed, and returns null otherwise.
 */
package com.rentatix.rentatix.happeningmap;

import android.graphics.drawable.Drawable;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public final class HappeningOverlayItem extends OverlayItem {
	private       Drawable  activeMarker = null;
	private       Drawable  inactiveMarker = null;

    private final Aura aura;

	public HappeningOverlayItem(Aura aura,
			Drawable activeMarker, Drawable inactiveMarker) {

		// The coordinates are read into a new GeoPoint once, at construction.
		super(new GeoPoint(
				aura.getLocation().getLatitudeE6(), 
				aura.getLocation().getLongitudeE6()), 
				aura.getAuraName(), 
				aura.getChannelName());

		this.activeMarker = activeMarker;
		this.inactiveMarker = inactiveMarker;
        this.aura = aura;
	}

	public final Drawable getMarker(int stateBitset) {
		Drawable marker = null;

		if ( (DataManager.getInstance().getSession().getCredentials() != null) && (activeMarker != null) && aura.isOwned()) {
			// Marker for auras owned by the signed-in user.
			marker = activeMarker;
			// Only the owned-aura marker gets its drawable state from stateBitset; the
			// subscribed-aura marker is returned as it is.
			setState(marker, stateBitset);
		} else {
			// Markers from subscribed channels.
			if ( inactiveMarker != null && aura.isSubscribed() ) {
				marker = inactiveMarker;
			} else {
				// Don't show anything else on map.
				marker = null;
			}
		}

		return marker;
	}

    public final Aura getAura() {
        return aura;
    }
}
