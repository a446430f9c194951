package com.rentatix.rentatix.trackingar;

import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the soft keyboard hidden when the view gains focus.
 */
final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code SoftInputFocusListener}.
     * @param activity The tracking activity.
     */
    SoftInputFocusListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Losing focus leaves the soft input mode unchanged.
        if (hasFocus) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
