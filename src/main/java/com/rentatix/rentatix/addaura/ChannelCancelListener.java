package com.rentatix.rentatix.addaura;

import android.content.DialogInterface;

/**
 * Cancel listener that cancels the pending channel request and re-enables
 * the save button.
 */
final class ChannelCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The enclosing activity.
     */
    private final AddChannelActivity activity;

    /**
     * Initializes the cancel listener with the given state.
     *
     * @param activity the enclosing activity
     */
    ChannelCancelListener(final AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.pendingRequest != null) {
            activity.pendingRequest.cancel();
        }
        // Clearing the pending request after cancelling it ends ownership of it, and enabling the
        // button allows a resubmission.
        activity.pendingRequest = null;
        activity.saveButton.setEnabled(true);
    }
}
