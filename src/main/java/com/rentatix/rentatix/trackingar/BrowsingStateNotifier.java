package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

/**
 * Implementation of browsing state callback.
 */
final class BrowsingStateNotifier implements TargetCallback {
    final BrowsingStatePublisher owner;
    final RentatixBrowsingState state;

    /**
     * Construct a {@code BrowsingStateNotifier}.
     * @param owner The state publisher.
     * @param state The state to publish.
     */
    BrowsingStateNotifier(final BrowsingStatePublisher owner,
            final RentatixBrowsingState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void accept(final Object callbackInstance) {
        // The state captured when the notifier was built is read here, not the publisher's current
        // state.
        ((BrowsingStateListener) callbackInstance).onBrowsingStateChanged(state);
    }
}
