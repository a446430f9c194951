/*
 * Click handler that switches from the tracking activity to the ChannelsTabBar screen without a
 * transition.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.channellist.ChannelsTabBar;

final class ChannelsTabClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ChannelsTabClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent switchActivity = new Intent(activity, ChannelsTabBar.class);
    // setFlags replaces any earlier flags, and NO_ANIMATION suppresses the window transition for
    // this switch.
    switchActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.startActivity(switchActivity);
  }
}
