/*
 * Click handler that calls ScreenshotActivity.uploadScreenshot with the target name "facebook",
 * the same string ScreenshotUploadCallback compares against.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Shares the screenshot to Facebook.
 */
final class FacebookShareClickListener implements View.OnClickListener {

  final ScreenshotActivity activity;

  FacebookShareClickListener(ScreenshotActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ScreenshotActivity.uploadScreenshot(activity, "facebook");
  }
}
