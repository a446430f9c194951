/*
 * Dispatched by LocationTracker to each registered listener when a provider reports a status
 * change. It holds the provider name, the status code and the extras Bundle from the platform
 * callback.
 */
package com.rentatix.rentatix.sensors;

import android.os.Bundle;

import com.rentatix.rentatix.interfaces.TargetCallback;

final class StatusChangedCallback implements TargetCallback {
    final LocationTracker tracker;
    final String provider;
    final int status;
    final Bundle extras;

    StatusChangedCallback(LocationTracker tracker, String provider, int status, Bundle extras) {
        this.tracker = tracker;
        this.provider = provider;
        this.status = status;
        this.extras = extras;
    }

    // The status change is not forwarded to the listener.
    @Override
    public final void accept(Object listener) {
        String provider = this.provider;
        int status = this.status;
        Bundle extras = this.extras;
    }
}
