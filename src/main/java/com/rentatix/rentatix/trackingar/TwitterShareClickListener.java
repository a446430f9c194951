/*
 * Click handler that calls ScreenshotActivity.uploadScreenshot with the target name "twitter", the
 * value ScreenshotUploadCallback checks before building a Twitter intent.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Shares the screenshot to Twitter.
 */
final class TwitterShareClickListener implements View.OnClickListener {

  final ScreenshotActivity activity;

  TwitterShareClickListener(ScreenshotActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ScreenshotActivity.uploadScreenshot(activity, "twitter");
  }
}
