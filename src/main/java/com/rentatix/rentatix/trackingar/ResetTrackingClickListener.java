package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Hides the more-aura view and initializes tracking.
 */
final class ResetTrackingClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ResetTrackingClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Hides the more-aura view before tracking restarts.
    activity.moreAuraView.setVisibility(View.GONE);
    activity.initTracking();
  }
}
