/*
 * Turns the screenshot upload reply into the url string reported to the action's callback; the id
 * and revision in the reply are not passed on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

final class AddScreenshotCallback implements RequestCallback {
  final AddScreenshotAction action;

  AddScreenshotCallback(AddScreenshotAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    action.notifySuccess(((ScreenshotResponse)result).url);
  }
}
