package com.rentatix.rentatix.addaura;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Listener for editor actions on the on-screen keyboard.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initialize the listener with the given state.
     *
     * @param activity the enclosing activity.
     */
    EditorActionListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean retVal = false;
        // A null event means the IME action came without a key event; the search still runs but
        // the action is not reported as consumed.
        if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Simulate clicking the search button
            activity.searchButton.performClick();
            if (event != null) {
                retVal = true;
            }
        }
        return retVal;
    }
}
