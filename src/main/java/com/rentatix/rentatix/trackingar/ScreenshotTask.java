package com.rentatix.rentatix.trackingar;

/**
 * Background task for taking the screenshot.
 * <p>
 * Calls back via supplied callback, so that UI can update once the screenshot has been taken.
 */
final class ScreenshotTask implements Runnable {
    final ScreenshotClickListener owner;
    final TrackingSelectionListener callback;

    /**
     * Construct a {@code ScreenshotTask}.
     * @param owner The screenshot click listener.
     * @param callback Callback to call once screenshot is complete.
     */
    ScreenshotTask(final ScreenshotClickListener owner,
            final TrackingSelectionListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This runs on the thread started by the click listener, and the callback is responsible
        // for moving its results back to the UI thread.
        owner.activity.setViewMode(callback);
    }
}
