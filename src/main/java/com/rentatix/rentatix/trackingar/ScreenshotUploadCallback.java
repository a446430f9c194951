/*
 * Callback for the screenshot upload. The callback result is used as the share URL, and the
 * action's own result names the target, "twitter" or "facebook". It closes the progress dialog,
 * builds the matching share intent and clears the activity's screenshot action. Then it either
 * starts the intent and finishes the activity or, when no intent was built, shows the
 * upload-failed dialog.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.addaura.SharedUrlBuilder;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.share.ScreenshotShareIntents;

import java.io.UnsupportedEncodingException;

/**
 * Opens the sharing target once the screenshot has been uploaded.
 */
final class ScreenshotUploadCallback implements DataManagerCallback {

  final ScreenshotActivity activity;

  ScreenshotUploadCallback(ScreenshotActivity parent) {
    activity = parent;
  }

  @Override
  public void onFinished(DataManagerAction action, Object result) {
    String shareUrl = (String) result;
    String share = (String) action.getResult();
    Intent intent = null;

    ScreenshotActivity.dismissProgressDialog(activity);
    if ("twitter".equals(share)) {
      try {
        intent = ScreenshotShareIntents.createTwitterIntent(shareUrl, activity);
      }
      catch (UnsupportedEncodingException e) { // NOPMD new UnsupportedEncodingException ignored.
      }
    }
    else if ("facebook".equals(share)) {
      new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost);
      String fbUrl = "http://www.facebook.com/sharer.php?u=" + shareUrl;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
    // The screenshot action is cleared on every success path, before the intent is checked.
    ScreenshotActivity.clearScreenshotAction(activity);

    // Any target name other than the two handled also leaves intent null and ends here.
    if (intent == null) {
      activity.showDialog(R.string.rentatix_screenshotUploadFailed);
    }
    else {
      activity.startActivity(intent);
      activity.finish();
    }
  }

  @Override
  public void onFailed(DataManagerAction action, LocalizedString localizedString) {
    activity.logger.e("Error result from share");
    ScreenshotActivity.dismissProgressDialog(activity);
    activity.showDialog(R.string.rentatix_screenshotUploadFailed);
  }
}
