package com.rentatix.rentatix.addaura;

import android.view.KeyEvent;
import android.view.View;

/**
 * Turns D-pad center key events into enter key events on the same view.
 */
final class ChannelEnterKeyListener implements View.OnKeyListener {

    /**
     * The enclosing activity.
     */
    private final AddChannelActivity activity;

    /**
     * Creates a listener with state from the enclosing activity.
     *
     * @param activity the enclosing activity
     */
    ChannelEnterKeyListener(final AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode,
            final KeyEvent event) {
        boolean retVal = false;
        // Both down and up are forwarded with the original action, so the view sees a complete
        // Enter press. A null event is not guarded and would throw.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            v.dispatchKeyEvent(new KeyEvent(event.getAction(),
                    KeyEvent.KEYCODE_ENTER));
            retVal = true;
        }
        return retVal;
    }
}
