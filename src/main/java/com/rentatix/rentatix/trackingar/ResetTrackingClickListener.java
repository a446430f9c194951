package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Hides the more-aura view and asks to confirm deleting its aura.
 */
final class ResetTrackingClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ResetTrackingClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.moreAuraView.setVisibility(View.GONE);
    activity.confirmDelete();
  }
}
