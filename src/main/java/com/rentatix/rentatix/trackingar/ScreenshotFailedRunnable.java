package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

/**
 * Restore the UI after the screenshot has failed.
 */
final class ScreenshotFailedRunnable implements Runnable {
    final ScreenshotResultHandler owner;

    /**
     * Construct a {@code ScreenshotFailedRunnable}.
     * @param owner The result handler.
     */
    ScreenshotFailedRunnable(final ScreenshotResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-enabling comes first so the button works again even if showing the error dialog
        // fails.
        owner.owner.activity.screenshotButton.setEnabled(true);
        // Dialog 0 is the progress dialog shown by the screenshot click listener.
        owner.owner.activity.dismissDialog(0);
        owner.owner.activity.showDialog(R.string.rentatix_screenshotFailed);
    }
}
