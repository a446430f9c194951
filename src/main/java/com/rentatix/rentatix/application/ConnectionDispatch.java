package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ConnectionListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

/**
 * The Class ConnectionDispatch.
 */
final class ConnectionDispatch implements TargetCallback
{
    /**
     * The owner.
     */
    final ConnectionNotifier owner;

    /**
     * The connection type.
     */
    final ConnectionListener.connectionType type;

    /**
     * Instantiates a new connection dispatch.
     * 
     * @param aOwner
     *            the owner
     * @param aType
     *            the connection type
     */
    ConnectionDispatch(final ConnectionNotifier aOwner, final ConnectionListener.connectionType aType)
    {
        owner = aOwner;
        type = aType;
    }

    /**
     * Assumes every target in the registry is a ConnectionListener; anything else throws
     * ClassCastException.
     */
    @Override
    public final void accept(final Object target)
    {
        ((ConnectionListener) target).onConnectionChanged(type);
    }
}
