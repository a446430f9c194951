package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;
import com.rentatix.rentatix.sensors.ListenerRegistry;

/**
 * Publishes browsing state changes to registered listeners.
 */
public final class BrowsingStatePublisher {
    private final ListenerRegistry<BrowsingStateListener> listeners;
    private RentatixBrowsingState state;

    /**
     * Construct a {@code BrowsingStatePublisher}.
     * @param handler The handler to use for dispatching events.
     */
    public BrowsingStatePublisher(final Handler handler) {
        listeners = new ListenerRegistry<BrowsingStateListener>(handler);
        // The state starts as IDLE before any change is published.
        state = RentatixBrowsingState.IDLE;
    }

    /**
     * Set the current state and notifies listeners.
     * @param state The new browsing state.
     */
    public void setState(final RentatixBrowsingState state) {
        // The field is set before dispatch so it is already current when listeners are notified.
        this.state = state;

        // notify listeners of new state
        listeners.dispatch(new BrowsingStateNotifier(this, state));
    }
}
