package com.rentatix.rentatix.addaura;

import android.content.DialogInterface;

/**
 * Cancel listener for activity dialog. This will reset the tab selection.
 */
final class ActivityCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the cancel listener with the given state.
     *
     * @param activity enclosing activity
     */
    ActivityCancelListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog restores the tab selection, undoing the false set when the dialog
        // was shown.
        activity.setTabSelection(true);
    }
}
