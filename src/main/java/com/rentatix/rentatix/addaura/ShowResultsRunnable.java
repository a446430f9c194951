package com.rentatix.rentatix.addaura;

/**
 * Runnable that stops adapter updates of the enclosing activity.
 */
final class ShowResultsRunnable implements Runnable {

    /**
     * The enclosing activity
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initialize the runnable helper with the given state.
     *
     * @param activity the enclosing activity.
     */
    ShowResultsRunnable(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Adapter updates are stopped through a runnable so the call can be posted to the handler.
        activity.stopAdapterUpdates();
    }
}
