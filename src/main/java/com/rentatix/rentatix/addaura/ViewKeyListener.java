package com.rentatix.rentatix.addaura;

import android.view.KeyEvent;
import android.view.View;

/**
 * Passes each key event on to the AddNameAndChannelView without consuming it.
 */
final class ViewKeyListener implements View.OnKeyListener {

  final AddNameAndChannelView view;

  ViewKeyListener(AddNameAndChannelView view) {
    this.view = view;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    view.nameEdited = true;
    view.updateDoneButton();
    // Returning false lets the event carry on to the view's own handling after the hook has run.
    return false;
  }
}
