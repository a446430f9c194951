package com.rentatix.rentatix.trackingar;

import android.content.Intent;

import com.rentatix.rentatix.R;

/**
 * Restore the UI after the screenshot has been successfully taken.
 */
final class ScreenshotSuccessRunnable implements Runnable {
    final ScreenshotResultHandler owner;
    final String screenshotFilePath;

    /**
     * Construct a {@code ScreenshotSuccessRunnable}.
     * @param owner The result handler.
     * @param screenshotFilePath The path to the screenshot file.
     */
    ScreenshotSuccessRunnable(final ScreenshotResultHandler owner,
            final String screenshotFilePath) {
        this.owner = owner;
        this.screenshotFilePath = screenshotFilePath;
    }

    @Override
    public void run() {
        owner.owner.activity.screenshotButton.setEnabled(true);
        // This closes the progress dialog opened in the screenshot click listener, whose id is 0.
        owner.owner.activity.dismissDialog(0);
        // A null or empty trigger event id shows the failure dialog instead of the screenshot
        // activity.
        if (null == owner.owner.activity.statusText
                || "".equals(owner.owner.activity.statusText)) {
          owner.owner.activity.showDialog(R.string.rentatix_screenshotFailed);
          return;
        }
        final Intent showScreenshot = new Intent(owner.owner.activity, ScreenshotActivity.class);
        showScreenshot.putExtra("screenshotFilePath", screenshotFilePath);
        // The extra keys must match the names the screenshot activity reads back.
        showScreenshot.putExtra("triggerEventId", owner.owner.activity.statusText);
        owner.owner.activity.startActivity(showScreenshot);
    }
}
