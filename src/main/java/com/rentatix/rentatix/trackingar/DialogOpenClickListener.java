package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * Click listener that opens a dialog of the tracking activity.
 */
final class DialogOpenClickListener implements View.OnClickListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code DialogOpenClickListener}.
     * @param activity The tracking activity.
     */
    DialogOpenClickListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Dialog id 40 must match the id the tracking activity handles when it creates dialogs;
        // any other id opens a different dialog or none.
        activity.showDialog(40);
    }

}
