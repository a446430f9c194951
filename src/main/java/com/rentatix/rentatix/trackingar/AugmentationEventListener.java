/*
 * Dispatches augmentation events by their runtime type and drives the shared state fields of
 * MainActivity. The first start event sets isStarted and launches an AuraLookupCallback, kept in
 * trackingAction so a later resign can cancel it, and every start event is logged as analytics. A
 * resign event cancels that lookup, resets UI state on the UI thread and uploads the collected
 * events, while an attach event marks doubleTapPending and posts AugmentationAttachedRunnable. A
 * URL action is logged and then routed to shared-link handling, an external app or the embedded
 * WebActivity, and error events stop tracking on the UI thread.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.actions.UploadEventsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responds to events from augmentations, including tracking events.
 */
final class AugmentationEventListener implements AugmentationEventHandler {

  final MainActivity activity;

  AugmentationEventListener(MainActivity parent) {
    activity = parent;
  }

  @Override
  public void onAugmentationEvent(AugmentationEvent event) {
    // The augmentation id also serves as the aura id and link id for the lookup, and as linkId in
    // analytics entries.
    final String augmentationId = event.getAugID();

    if (event instanceof AugmentationStarted) {
      if (!activity.isStarted) {
        activity.isStarted = true; //only do this on the first event
        AuraLookupCallback callback = new AuraLookupCallback(this, augmentationId, augmentationId);
        // AuraLookupCallback clears trackingAction when it finishes or fails, so a non-null value
        // means the lookup is still pending.
        activity.trackingAction = callback;
        DataManager.getInstance().execute(callback);
      }

      JSONObject status = new JSONObject();
      try {
        status.put("linkId", augmentationId);
        status.put("triggerEventId", activity.statusText);
      }
      catch (JSONException e) {
        MainActivity.logger.e("Error creating log entry.", e);
      }
      MainActivity.postAnalyticsEvent(event.getType(), status.toString());
      return;
    }
    else if (event instanceof AugmentationResigned) {
      if (activity.trackingAction != null) {
        activity.trackingAction.cancel();
      }
      // Fields the UI reads are reset through runOnUiThread, which runs the runnable on the UI
      // thread.
      activity.runOnUiThread(new AugmentationResignedRunnable(this));

      // Uploads the collected analytics events
      DataManager.getInstance().execute(new UploadEventsAction());
      return;
    }
    else if (event instanceof AugmentationAttached) {
      activity.doubleTapPending = true;
      activity.runOnUiThread(new AugmentationAttachedRunnable(this));
      return;
    }

    /*
     * When a CTA is clicked this is called.
     */
    if (event instanceof ActionLoadURL) {
      String url = ((ActionLoadURL) event).getUrl();
      // This stays null if encoding fails. JSONObject.put with a null value removes the key, so
      // the entry then has no url field.
      String urlencoded = null;
      try {
        urlencoded = URLEncoder.encode(url, "UTF-8");
      }
      catch (UnsupportedEncodingException e) { // NOPMD new UnsupportedEncodingException ignored.
        MainActivity.logger.e("AugmentationEventListener threw an exception while trying to encode the URL = '%s'.", url);
      }

      JSONObject status = new JSONObject();
      try {
        status.put("linkId", augmentationId);
        status.put("url", urlencoded);
        status.put("triggerEventId", activity.statusText);
      }
      catch (JSONException e) {
        MainActivity.logger.e("Error creating log entry.", e);
      }
      MainActivity.postAnalyticsEvent(event.getType(), status.toString());

      try {
        // Order matters. Share links are checked first. Then market, YouTube and non-http(s) links
        // go to an external app; for example, "tel:123" has no http prefix and takes that branch.
        // Any remaining http(s) URL opens in WebActivity.
        if (url.startsWith("http://share.sample.example/")) {
          Uri shareUri = Uri.parse(url);
          MainActivity.handleSharedLink(activity, shareUri);
        }
        else if (url.contains("market.android.com") || url.contains("youtube.")
            || url.contains("youtu.be")
            || !(url.startsWith("http://") || url.startsWith("https://"))) {
          // SMS -- CTA
          if (url.startsWith("sms:") || url.startsWith("smsto:")) {
            // sms: and smsto: links are built by SmsIntentBuilder instead of a plain ACTION_VIEW
            // intent.
            final Intent sms = SmsIntentBuilder.build(url);
            activity.startActivity(sms);
          }
          else {
            final Intent cta = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(cta);
          }
        }
        // Go to embedded web browser.
        else {
          Intent webIntent = new Intent(activity, WebActivity.class);
          webIntent.putExtra("webUrl", url);
          activity.startActivity(webIntent);
        }
      }
      catch (ActivityNotFoundException ex) {
        MainActivity.logger.e("Cannot load link");
        activity.runOnUiThread(new LinkLoadErrorDialogRunnable(this));
      }

    }
    else if (event instanceof AugmentationErrorEvent) {
      // Handle tracking error: stop tracking, then show the error dialog.
      activity.runOnUiThread(new TrackingErrorRunnable(this));
    }
  }

}
