package com.rentatix.rentatix.trackingar;

import android.content.DialogInterface;

/**
 * Cancels the pending screenshot action when the dialog is cancelled.
 */
final class ScreenshotCancelListener implements DialogInterface.OnCancelListener {

  final ScreenshotActivity activity;

  ScreenshotCancelListener(ScreenshotActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // There may be no pending action when the dialog is cancelled.
    if (activity.screenshotAction != null) {
      activity.screenshotAction.cancel();
    }
  }
}
