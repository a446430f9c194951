package com.rentatix.rentatix.trackingar;

/**
 * Refreshes the tracking activity's controls.
 */
final class StartGameRunnable implements Runnable {
    final NetworkCheckClickListener owner;

    /**
     * Construct a {@code StartGameRunnable}.
     * @param owner The click listener.
     */
    StartGameRunnable(final NetworkCheckClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The controls are refreshed through the listener's activity, so they always belong to the
        // activity that was clicked.
        owner.activity.refreshControls();
    }
}
