package com.rentatix.rentatix.trackingar;

import android.content.DialogInterface;

/**
 * Re-enables the button of the tracking activity once a dialog is dismissed.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code DialogDismissListener}.
     * @param activity The tracking activity.
     */
    DialogDismissListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The dialog button may be null, for example when no button was disabled for this dialog.
        if (activity.shareButton != null) {
            activity.shareButton.setEnabled(true);
        }
    }
}
