/*
 * Wraps finish on the screenshot activity in a Runnable, so the close can be posted, for example
 * with runOnUiThread.
 */
package com.rentatix.rentatix.trackingar;

/**
 * Finishes the screenshot activity.
 */
final class ScreenshotFinishRunnable implements Runnable {

  final ScreenshotActivity activity;

  ScreenshotFinishRunnable(ScreenshotActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.finish();
  }
}
