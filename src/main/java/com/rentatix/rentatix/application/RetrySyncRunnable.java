/*
 * Retries the groups request with the last requested location; updateLocation still decides
 * whether anything is sent.
 */
package com.rentatix.rentatix.application;

final class RetrySyncRunnable implements Runnable {

    final ChannelSyncListener listener;

    RetrySyncRunnable(final ChannelSyncListener inputListener) {
        this.listener = inputListener;
    }

    @Override
    public final void run() {
        this.listener.owner.updateLocation(this.listener.owner.requestedLocation);
    }

}
