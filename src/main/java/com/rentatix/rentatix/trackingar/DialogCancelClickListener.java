/*
 * Click handler that cancels its dialog. Unlike dismiss, cancel also fires the dialog's cancel
 * listener if one is set.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the tracking dialog.
 */
final class DialogCancelClickListener implements View.OnClickListener {

  final TrackingActivity activity;
  final Dialog dialog;

  DialogCancelClickListener(TrackingActivity parent, Dialog dialog) {
    activity = parent;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.cancel();
  }
}
