package com.rentatix.rentatix.addaura;

import android.view.View;

/**
 * Click listener that changes the tab selection and shows a dialog.
 */
final class ShowProgressClickListener implements View.OnClickListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the click listener with the given state.
     *
     * @param activity enclosing activity
     */
    ShowProgressClickListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The tab selection is cleared while dialog 4 is shown; ActivityCancelListener sets it
        // back if the dialog is cancelled.
        activity.setTabSelection(false);
        activity.showDialog(4);
    }
}
