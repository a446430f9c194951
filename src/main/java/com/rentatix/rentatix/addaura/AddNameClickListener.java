package com.rentatix.rentatix.addaura;

import android.view.View;

/**
 * Listens for clicks that reset the selected channel. The selection is cleared,
 * the stored image url is reset and the activity refreshes its channel.
 */
final class AddNameClickListener implements View.OnClickListener {

  final AddNameAndChannelActivity activity;

  AddNameClickListener(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The selection is cleared before the image url is reset, so refreshChannel sees no selection
    // and no channel id.
    activity.updateSelection(2);
    activity.state.setImageUrl(null);
    activity.refreshChannel();
  }
}
