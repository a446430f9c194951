package com.rentatix.rentatix.interfaces;

/**
 * Generic interface for any class that wants to be notified when the connection
 * state changes.
 */
public interface ConnectionListener {

	/**
	 * Called when the connection type changes.
	 * 
	 * @param type
	 *            The new connectivity type.
	 */
	void onConnectionChanged(connectionType type);

	/**
	 * Connectivity states reported to listeners.
	 */
	public enum connectionType {
		/**
		 * Types reported to listeners; NOSERVER is its own value, separate from DOWN.
		 */
		CONNECTION_DOWN,
		CONNECTION_WIFI,
		CONNECTION_CELL,
		CONNECTION_NOSERVER
	}

}
