/*
 * Click handler that hands control to the tracking activity's confirmDelete, without hiding any
 * view first.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Asks to confirm deleting the current aura.
 */
final class RetryTrackingClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  RetryTrackingClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.confirmDelete();
  }
}
