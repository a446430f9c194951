package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.addaura.SelectionState;

/**
 * Resets the add-aura state.
 */
final class AddAuraResetRunnable implements Runnable {
    final TrackingActivity activity;

    /**
     * Construct an {@code AddAuraResetRunnable}.
     * @param activity The tracking activity.
     */
    AddAuraResetRunnable(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The selection state is reset; the activity field is not used.
        SelectionState.reset();
    }
}
