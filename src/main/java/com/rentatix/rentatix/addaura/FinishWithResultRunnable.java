package com.rentatix.rentatix.addaura;

/**
 * Runnable used to quit the add name activity with the aborted result.
 */
final class FinishWithResultRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    private final AddNameAndChannelActivity activity;

    /**
     * Creates finish helper with state from enclosing activity.
     *
     * @param activity the enclosing activity
     */
    FinishWithResultRunnable(final AddNameAndChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Setting RESULT_ABORTED tells the caller that the flow was quit and nothing was added.
        activity.setResult(PositionAuraActivity.RESULT_ABORTED);
        activity.finish();
    }
}
