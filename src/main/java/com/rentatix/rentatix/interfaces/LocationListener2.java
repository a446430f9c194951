package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.LatLong;

/**
 * A simple <tt>LocationListener2</tt> to return location updates to the caller.
 */
public interface LocationListener2 {

	/**
	 * Called when the location has changed.
	 * 
	 * @param location
	 *            The current location.
	 */
	void onLocationChanged(final LatLong location);

}
