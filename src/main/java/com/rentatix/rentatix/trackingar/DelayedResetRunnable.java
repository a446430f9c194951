package com.rentatix.rentatix.trackingar;

/**
 * Restore the delete button and clear the delete confirmation flag.
 */
final class DelayedResetRunnable implements Runnable {
    final TrackingActivity activity;

    /**
     * Construct a {@code DelayedResetRunnable}.
     * @param activity The tracking activity.
     */
    DelayedResetRunnable(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The button is restored before the flag is cleared, so the delete button looks normal
        // again by the time the next confirmation can happen.
        activity.restoreDeleteButton();
        activity.deleteConfirmShown = false;
    }
}
