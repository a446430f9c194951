/*
 * Key listener that reacts to the down event of Enter or D-pad centre by hiding the keyboard,
 * moving focus to the submit button and clicking it, so the button's own listener performs the
 * login.
 */
package com.rentatix.rentatix;

import android.view.KeyEvent;
import android.view.View;

/**
 * LoginActivity Enter key listener to treat Enter in the same way as tapping the submit button.
 */
final class LoginSubmitKeyListener
        implements View.OnKeyListener
{
    final LoginActivity activity;

    LoginSubmitKeyListener(final LoginActivity activity)
    {

        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int i, final KeyEvent keyEvent)
    {
        final boolean handled;
        // Only ACTION_DOWN triggers the submit, so one press submits once; the matching up event
        // and all other keys fall through unhandled.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER))
        {
            activity.hideKeyboard();
            activity.submitButton.requestFocus();
            activity.submitButton.performClick();
            handled = true;
        }
        else
        {
            handled = false;
        }
        return handled;
    }
}
