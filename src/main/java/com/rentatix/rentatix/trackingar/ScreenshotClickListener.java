package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Click listener for the screenshot button.
 * <p>
 * Takes a screenshot in the background, then opens the screenshot activity.
 */
final class ScreenshotClickListener implements View.OnClickListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code ScreenshotClickListener}.
     * @param activity The tracking activity.
     */
    ScreenshotClickListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
      // Disabling the button before the thread starts stops a second tap from starting a second
      // screenshot task while the first still runs.
      activity.screenshotButton.setEnabled(false);
      // Dialog 0 stays up until one of the result runnables dismisses it on the UI thread.
      activity.showDialog(0);
      TrackingSelectionListener callback = new ScreenshotResultHandler(this);
      // The capture runs off the UI thread, so all UI updates must come back through the callback.
      new Thread(
          new ScreenshotTask(this, callback)).
          start();
    }
}
