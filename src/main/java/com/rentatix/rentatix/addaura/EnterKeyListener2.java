package com.rentatix.rentatix.addaura;

import android.view.KeyEvent;
import android.view.View;

/**
 * Turns D-pad center presses into Enter key events on the same view.
 */
final class EnterKeyListener2 implements View.OnKeyListener {

  final AddNameAndChannelActivity activity;

  EnterKeyListener2(AddNameAndChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only the key code is checked, so both the down and the up press of D-pad center become
    // Enter.
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
      // The new event copies the original action, so a down stays a down and an up stays an up.
      KeyEvent newEvent = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER);
      v.dispatchKeyEvent(newEvent);
      // Returning true consumes the D-pad event, so only the Enter copy reaches the view.
      return true;
    }
    // Set on the title after the naming view's own key listener, so other keys go on to that one.
    return new ViewKeyListener(activity.addNameView).onKey(v, keyCode, event);
  }

}
