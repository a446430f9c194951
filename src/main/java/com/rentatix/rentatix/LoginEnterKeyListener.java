/*
 * Key listener for LoginActivity views: it re-dispatches a D-pad centre event to the same view as
 * an Enter event and keeps the original action (down or up), then reports the original as handled
 * so the view does not process it too.
 */
package com.rentatix.rentatix;

import android.view.KeyEvent;
import android.view.View;

/**
 * LoginActivity key listener which turns D-pad centre presses into Enter key events.
 */
final class LoginEnterKeyListener implements View.OnKeyListener
{
    final LoginActivity activity;

    LoginEnterKeyListener(final LoginActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final boolean onKey(final View v, final int i, final KeyEvent keyEvent)
    {
        final boolean handled;
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            v.dispatchKeyEvent(new KeyEvent(keyEvent.getAction(), KeyEvent.KEYCODE_ENTER));
            handled = true;
        }
        else
        {
            // Every other key returns false, so the view handles it normally.
            handled = false;
        }
        return handled;
    }
}
