/*
 * Click handler for the screenshot page's close button; it delegates entirely to
 * ScreenshotActivity.saveScreenshot.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Closes the screenshot share page.
 */
final class ScreenshotCloseClickListener implements View.OnClickListener {

  final ScreenshotActivity activity;

  ScreenshotCloseClickListener(ScreenshotActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ScreenshotActivity.saveScreenshot(activity);
  }
}
