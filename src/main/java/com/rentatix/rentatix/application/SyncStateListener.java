/*
 * Links session progress to the controller: start triggers a location update, while progress or
 * stop clears active so the next update resends regardless of distance.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ProgressListener;

final class SyncStateListener implements ProgressListener {

    final ChannelSyncController owner;

    SyncStateListener(final ChannelSyncController controller) {
        this.owner = controller;
    }

    @Override
    public final void onStart() {
        this.owner.updateLocation(this.owner.tracker.getLatLong());
    }

    @Override
    public final void onProgress(final int percent) {
        this.owner.active = false;
    }

    @Override
    public final void onStop() {
        this.owner.active = false;
    }
}
