package com.rentatix.rentatix.addaura;

/**
 * Runnable that starts the add-name flow of the enclosing activity.
 */
final class UpdateListRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the runnable helper with state from the enclosing activity.
     *
     * @param activity enclosing activity.
     */
    UpdateListRunnable(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The add-name flow is started through a runnable so it can be posted from another thread.
        activity.startAddNameFlow();
    }
}
