/*
 * Confirm action of the aura-delete dialog. It clears the activity's deleteConfirmShown flag
 * first, so the flag is already false while deleteAura runs.
 */
package com.rentatix.rentatix.trackingar;

/**
 * Deletes the current aura once its deletion is confirmed.
 */
final class DeleteConfirmRunnable implements Runnable {
    final TrackingActivity activity;

    DeleteConfirmRunnable(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deleteConfirmShown = false;
        activity.deleteAura();
    }
}
