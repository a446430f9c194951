package com.rentatix.rentatix.addaura;

import android.content.Intent;
import android.view.View;

/**
 * Adds the Click listener for the Add Channel button.
 * When the Add Channel button is pressed, we should show the activity for adding a channel.
 */
final class AddChannelClickListener2 implements View.OnClickListener {

  final AddNameAndChannelActivity activity;

  AddChannelClickListener2(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, AddChannelActivity.class);
    // Request code 4 marks a result from adding a channel; it must differ from 3 (existing
    // channel) and 5 (position aura).
    activity.startActivityForResult(intent, 4);
  }
}
