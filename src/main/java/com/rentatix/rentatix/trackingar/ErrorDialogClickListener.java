/*
 * Click handler that asks the tracking activity to show its managed dialog with id 20, whose
 * content the activity decides.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Shows the dialog with id 20.
 */
final class ErrorDialogClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ErrorDialogClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showDialog(20);
  }
}
