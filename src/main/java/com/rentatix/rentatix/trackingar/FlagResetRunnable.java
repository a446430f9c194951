package com.rentatix.rentatix.trackingar;

/**
 * Reset the delete confirmation flag.
 */
final class FlagResetRunnable implements Runnable {
    final TrackingActivity activity;

    /**
     * Construct a {@code FlagResetRunnable}.
     * @param activity The tracking activity.
     */
    FlagResetRunnable(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike the delayed reset, this clears only the flag and leaves the delete button as it
        // is.
        activity.deleteConfirmShown = false;
    }
}
