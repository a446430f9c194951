/*
 * Holds the addScreenshot reply fields; AddScreenshotCallback passes on only url.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.BaseListener;

class ScreenshotResponse extends BaseListener {
  public String id;
  public String rev;
  public String url;

  private ScreenshotResponse() {
  }
}
