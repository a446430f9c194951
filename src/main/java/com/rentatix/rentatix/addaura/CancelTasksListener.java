package com.rentatix.rentatix.addaura;

import android.content.DialogInterface;

/**
 * Listener for cancelling all background datamanager tasks.
 */
final class CancelTasksListener implements DialogInterface.OnCancelListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Creates cancel listener with the given state.
     *
     * @param activity the enclosing activity
     */
    CancelTasksListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Each action may still be null if it was never started or has already finished and been
        // cleared, so each one is null-checked before being cancelled.
        if (activity.uploadWorldAction != null) {
            activity.uploadWorldAction.cancel();
        }
        if (activity.uploadVideoAction != null) {
            activity.uploadVideoAction.cancel();
        }
        if (activity.resultSelectAction != null) {
            activity.resultSelectAction.cancel();
        }
        if (activity.locationSearchAction != null) {
            activity.locationSearchAction.cancel();
        }
        // Upload and save state are cleared even when no action was running, so a cancel always
        // leaves a clean state.
        activity.isUploadingAug = false;
        activity.isUploadingWorld = false;
    }
}
