package com.rentatix.rentatix.addaura;

import android.view.KeyEvent;
import android.view.View;

/**
 * Clicks the search button when the D-pad center or search key is pressed.
 */
final class EnterKeyListener implements View.OnKeyListener {

    private final SelectAugmentationActivity activity;

    /**
     * Creates a listener with state from the enclosing activity.
     *
     * @param activity the enclosing activity
     */
    EnterKeyListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean retVal = false;
        // Only the key down triggers the search, so one press gives one click rather than two.
        if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
                .getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            activity.searchButton.performClick();
            retVal = true;
        }
        return retVal;
    }
}
