package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Shows the dialog with id 40.
 */
final class SecondaryDialogClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  SecondaryDialogClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Shows dialog 40 on the tracking activity.
    activity.showDialog(40);
  }
}
