package com.rentatix.rentatix.addaura;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Handles the changing input by the user and rebuilds the Done button in the
 * AddNameView.
 */
final class TextChangeWatcher implements TextWatcher {
  final AddNameAndChannelView view;

  TextChangeWatcher(AddNameAndChannelView view) {
    this.view = view;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The Done button is rebuilt after every edit, so its state follows the current title.
    view.updateDoneButton();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Do nothing
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Do nothing
  }
}
