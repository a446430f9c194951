package com.eldevio.quickaction;

/**
 * Callback for a store selection; the id is handed on to the map screen.
 */
public interface MapInterface {
	// used to pass id of selected store to Map Activity
	public void storeClickedListener(int id);
}
