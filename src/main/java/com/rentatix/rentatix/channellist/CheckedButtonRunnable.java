/*
 * Both views are set so the toggle button and the checkable info row agree again. Clearing
 * unsubscribePending lets SubscribeToggleClickListener act on the next click instead of undoing
 * it.
 */
package com.rentatix.rentatix.channellist;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ui.CheckableLinearLayout;

/**
 * Sets both the button and the info row checked, then clears the pending-unsubscribe flag.
 */
final class CheckedButtonRunnable implements Runnable {

    final ChannelInfoActivity activity;
    final CompoundButton button;

    CheckedButtonRunnable(ChannelInfoActivity activity, CompoundButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        button.setChecked(true);
        ((CheckableLinearLayout) activity.findViewById(R.id.rentatix_checkable_info_layout)).setChecked(true);
        activity.unsubscribePending = false;
    }
}
