package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.TargetCallback;

/**
 * Handles a dispatched frame only once the throttle's minimum interval has
 * passed since the last update.
 */
final class FrameUpdateListener implements TargetCallback {

    final byte[] bytes;

    final PreviewFrameThrottle throttle;

    /**
     * @param throttle Owner.
     * @param bytes Most recent frame.
     */
    FrameUpdateListener(final PreviewFrameThrottle throttle, final byte[] bytes) {
        this.throttle = throttle;

        this.bytes = bytes;
    }

    @Override
    public final void accept(final Object listener) {
        // This uses wall-clock time, so a change to the clock can delay frames or let them through
        // early.
        final long currentTime = System.currentTimeMillis();

        // only update once the minimum interval has passed
        if (currentTime - throttle.lastUpdateTime > throttle.minIntervalMs) {
            DataManager.GLOBAL_SCOPE.d("currentTime: " + currentTime
                    + ", lastTimeUpdated: " + throttle.lastUpdateTime + ", diff = "
                    + (currentTime - throttle.lastUpdateTime));

            byte[] newframe = bytes;
            DataManager.getInstance().getNetworkService().getCount();
            DataManager.getInstance().getNetworkService().getFrameCount();

            // The time is recorded only for frames that pass, so rejected frames do not push the
            // next update back.
            throttle.lastUpdateTime = currentTime;
        }
    }

}
