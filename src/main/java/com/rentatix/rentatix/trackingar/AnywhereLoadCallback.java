/*
 * Completes a ShareAnywhereAction for one anywhere. On success it closes the progress dialog with
 * id 0 and passes the returned configuration string, with the chosen AnywheresEntry, to the
 * tracking activity's launchLink. On failure it closes the same dialog and shows the network error
 * dialog.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.ShareAnywhereAction;
import com.rentatix.rentatix.anywhereslist.AnywheresEntry;

/**
 * Passes a loaded anywhere to the tracking activity.
 */
final class AnywhereLoadCallback extends ShareAnywhereAction {

  final TrackingActivity activity;

  final AnywheresEntry anywhere;

  AnywhereLoadCallback(TrackingActivity parent, String anywhereGuid, AnywheresEntry option) {
    super(anywhereGuid);
    activity = parent;
    anywhere = option;
  }

  @Override
  public void onFinished(DataManagerAction<String> action, String result) {
    String configuration = (String) result;
    // Dialog 0 must already have been shown through showDialog, or dismissDialog fails.
    activity.dismissDialog(0);
    activity.launchLink(configuration, anywhere);
  }

  @Override
  public void onFailed(DataManagerAction<String> action, LocalizedString localizedString) {

    activity.dismissDialog(0);
    activity.showDialog(R.string.rentatix_networkError);
  }
}
