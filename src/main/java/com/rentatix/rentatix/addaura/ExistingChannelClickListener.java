package com.rentatix.rentatix.addaura;

import android.content.Intent;
import android.view.View;

/**
 * Listener for Existing channel button.
 * When pressed, opens the activity for choosing an existing channel.
 */
final class ExistingChannelClickListener implements View.OnClickListener {

  final AddNameAndChannelActivity activity;

  ExistingChannelClickListener(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, ExistingChannelActivity.class);
    // Request code 3 tells the result handler that this came back from choosing an existing
    // channel; it must stay distinct from codes 4 and 5.
    activity.startActivityForResult(intent, 3);
  }
}
