package com.rentatix.rentatix.trackingar;

/**
 * Handle the callback from the screenshot task.
 */
final class ScreenshotResultHandler implements TrackingSelectionListener {
    final ScreenshotClickListener owner;

    /**
     * Construct a {@code ScreenshotResultHandler}.
     * @param owner The screenshot listener.
     */
    ScreenshotResultHandler(final ScreenshotClickListener owner) {
        this.owner = owner;
    }

    /**
     * Handle successful screenshot.
     * @param screenshotFilePath Path to screenshot file that was saved.
     */
    @Override
    public void onSelected(final String screenshotFilePath) {
        // The callback may arrive on the background thread, so every view change is posted to the
        // UI thread.
        owner.activity.runOnUiThread(new ScreenshotSuccessRunnable(this, screenshotFilePath));
    }

    /**
     * Handle failed screenshot.
     */
    @Override
    public void onDismissed() {
        // Failure is also posted to the UI thread, because the button and dialog may only be
        // touched there.
        owner.activity.runOnUiThread(new ScreenshotFailedRunnable(this));
    }
}
