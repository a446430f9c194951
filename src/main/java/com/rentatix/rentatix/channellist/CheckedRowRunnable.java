package com.rentatix.rentatix.channellist;

import android.widget.CompoundButton;

import com.rentatix.rentatix.ui.CheckableLinearLayout;

/**
 * Restores a list row to subscribed: it checks the button and its row, then clears the activity's
 * unsubscribePending flag.
 */
final class CheckedRowRunnable implements Runnable {

    final ChannelsListActivity activity;
    final CompoundButton button;

    CheckedRowRunnable(ChannelsListActivity activity, CompoundButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        button.setChecked(true);
        ((CheckableLinearLayout) button.getParent().getParent().getParent()).setChecked(true);
        activity.unsubscribePending = false;
    }
}
