/*
 * Dispatched by LocationTracker to each registered listener when a location provider is enabled,
 * holding that provider's name.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.TargetCallback;

final class ProviderEnabledCallback implements TargetCallback {
    final LocationTracker tracker;
    final String provider;

    ProviderEnabledCallback(LocationTracker tracker, String provider) {
        this.tracker = tracker;
        this.provider = provider;
    }

    // The provider change is not forwarded to the listener.
    @Override
    public final void accept(Object listener) {
        String provider = this.provider;
    }
}
