package com.rentatix.rentatix.channellist;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs a search from the keyboard. Any of the three keys is consumed on key down, but a search
 * runs only when the input has text.
 */
final class SearchKeyListener implements View.OnKeyListener {

    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter, d-pad centre or search key on key down
        if (event.getAction() == 0 && (keyCode == 66 || event.getKeyCode() == 23 || event.getKeyCode() == 84)) {
            if (activity.searchInput.getText().length() > 0) {
                activity.search();
            }
            // The key is consumed even with empty input, so the field's default handling of these
            // keys never runs.
            return true;
        }

        // All other keys, and the key-up of these keys, go to normal handling.
        return false;
    }
}
