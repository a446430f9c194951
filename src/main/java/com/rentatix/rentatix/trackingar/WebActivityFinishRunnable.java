package com.rentatix.rentatix.trackingar;

/**
 * Implementation for closing the web activity (on UI thread).
 */
final class WebActivityFinishRunnable implements Runnable {
    final WebActivity activity;

    /**
     * Construct a {@code WebActivityFinishRunnable}.
     * @param activity The web activity.
     */
    WebActivityFinishRunnable(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Activities may only be finished on the UI thread, which is why this is a runnable.
        activity.finish();
    }

}
