package com.rentatix.rentatix.addaura;

import android.view.View;

/**
 * Click listener that restores the results view.
 */
final class SearchClickListener implements View.OnClickListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the listener with the given state.
     *
     * @param activity enclosing activity
     */
    SearchClickListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // restore results
        activity.restoreResults();
    }
}
