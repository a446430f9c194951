package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Disables the share button and shows the dialog with id 20.
 */
final class ButtonDisableClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ButtonDisableClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Disabled first so a second tap cannot open dialog 20 again.
    activity.shareButton.setEnabled(false);
    activity.showDialog(20);
  }
}
