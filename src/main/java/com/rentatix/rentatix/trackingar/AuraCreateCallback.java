/*
 * Callback for an aura create request on the tracking activity. Success shows a long toast and
 * ignores the returned object; failure logs the localized message and shows the create-failed
 * dialog.
 */
package com.rentatix.rentatix.trackingar;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Reports the result of creating an aura.
 */
final class AuraCreateCallback implements DataManagerCallback {

  final TrackingActivity activity;

  AuraCreateCallback(TrackingActivity parent) {
    activity = parent;
  }

  @Override
  public void onFinished(DataManagerAction action, Object aura) {
    Toast.makeText(activity, R.string.rentatix_auraCreatingToast, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onFailed(DataManagerAction action, LocalizedString localizedString) {
    TrackingActivity.log.e("Error saving aura: %s", localizedString);
    // The string resource id also serves as the dialog id passed to showDialog.
    activity.showDialog(R.string.rentatix_auraCreateFailed);
  }
}
