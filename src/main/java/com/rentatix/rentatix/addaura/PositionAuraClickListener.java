package com.rentatix.rentatix.addaura;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.PreferenceHelper;

/**
 * Listens for clicks on the Position Aura button. This stores the entered title,
 * saves the last channel id unless the aura is an anywhere, and starts the position aura
 * activity.
 */
final class PositionAuraClickListener implements View.OnClickListener {

  final AddNameAndChannelActivity activity;
  final Button button;

  PositionAuraClickListener(AddNameAndChannelActivity activity, Button button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public final void onClick(View view) {
    // The button is disabled first so repeated taps cannot start the position activity more than
    // once.
    button.setEnabled(false);

    activity.state.setChannelName(activity.addNameView.getTitle());

    // Anywhere auras have no channel, so the last channel id is only saved for other auras.
    if (!activity.state.isAnywhere()) {
      SharedPreferences preferences = DataManager.getInstance().getPreferences();
      SharedPreferences.Editor prefsEditor = preferences.edit();
      // The selected channel id is kept in the image url field, which is why it is stored under
      // "lastChannelId".
      prefsEditor.putString("lastChannelId", activity.state.getImageUrl());
      PreferenceHelper.commit(prefsEditor);
    }

    Intent intent = new Intent(activity, PositionAuraActivity.class);
    activity.startActivityForResult(intent, 5);
  }
}
