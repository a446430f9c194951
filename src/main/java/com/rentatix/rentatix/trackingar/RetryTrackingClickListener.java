package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Initializes the tracking again.
 */
final class RetryTrackingClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  RetryTrackingClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Restarts tracking without hiding any view.
    activity.initTracking();
  }
}
