package com.rentatix.rentatix.application;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.sensors.ListenerRegistry;

/**
 * ConnectionNotifier manages the network status
 */
public final class ConnectionNotifier {


	/**
	 * The listener registry.
	 */
	private final ListenerRegistry<ConnectionListener> listeners;
	/**
	 * The latest connect type.
	 */
	private ConnectionListener.connectionType connectionType;
	
	/**
	 * Set when the server is unreachable; reconnect only notifies once after each setNoServer
	 * call.
	 */
	private boolean pending = false;


	/**
	 * Instantiates a new connection notifier.
	 *
	 * @param target the target
	 */
	public ConnectionNotifier(final Handler target)
	{
		listeners = new ListenerRegistry<ConnectionListener>(target);
	}

	/**
	 * Adds the specified connection listener to the notifier.
	 * @param listener the connection listener
	 */
	public final void addListener(final ConnectionListener listener)
	{
		listeners.addListener(listener);
	}
	
	/**
	 * Removes the specified connection listener from the notifier.
	 * @param listener the connection listener
	 */
	public final void removeListener(final ConnectionListener listener)
	{
		listeners.removeListener(listener);
	}
	
    /**
     * Sets the no server.
     */
	public final void setNoServer() 
	{
		pending = true;
        notifyConnection(ConnectionListener.connectionType.CONNECTION_NOSERVER);
	}

	public final void reconnect() {
		if (pending) {
			// Cleared before notifying, so repeated reconnect calls do not notify again.
			pending = !pending;
			// Wifi is checked first; if neither wifi nor cell is up, the flag is still cleared and
			// no one is notified.
			if (DataManager.getInstance().isWifi()) {
				notifyConnection(ConnectionListener.connectionType.CONNECTION_WIFI);
			} else if (DataManager.getInstance().isCell()) {
				notifyConnection(ConnectionListener.connectionType.CONNECTION_CELL);
			}
		}
	}

	/**
	 * Notify all listeners of the network status.
	 * 
	 * @param aConnectionType
	 *            the connect type
	 */
	public final void notifyConnection(final ConnectionListener.connectionType aConnectionType) 
	{
		connectionType = aConnectionType;
		// Listeners are notified through the registry, which was built with the given Handler.
		listeners.dispatch(new ConnectionDispatch(this, aConnectionType));
	}

	/**
	 * Gets type of the connection.
	 * 
	 * @return the connectionType
	 */
	public final ConnectionListener.connectionType getConnectionType() 
	{
		return connectionType;
	}

}
