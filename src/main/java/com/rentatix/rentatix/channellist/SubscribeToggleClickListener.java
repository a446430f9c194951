/*
 * Handles a click on the subscribe toggle, after the button has already flipped its checked state.
 * Offline, logged out, or with an unsubscribe pending, the flip is reverted. Logged out also marks
 * a login as pending and shows the sign-in dialog. Otherwise the checkable row copies the new
 * state and the activity toggles the subscription.
 */
package com.rentatix.rentatix.channellist;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.ui.CheckableLinearLayout;

final class SubscribeToggleClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final CheckableLinearLayout checkableLayout;

    SubscribeToggleClickListener(ChannelInfoActivity activity, CheckableLinearLayout checkableLayout) {
        this.activity = activity;
        this.checkableLayout = checkableLayout;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton subscribe = (CompoundButton) view;
        if (!DataManager.getInstance().isOnline()) {
            activity.showDialog(R.string.rentatix_networkError);
        } else if (!DataManager.getInstance().getSession().isLoggedIn()) {
            Context context = subscribe.getContext();
            activity.loginPending = true;
            if (activity.signInDialog == null) {
                // The sign-in dialog is created once and reused; showSignInDialog is called only
                // while signInDialog is null.
                activity.showSignInDialog(context);
            }

            activity.signInDialog.show();
        } else if (!activity.unsubscribePending) {
            // Copying the checked state keeps the row and button in step before toggleSubscription
            // runs; returning skips the revert below.
            checkableLayout.setChecked(subscribe.isChecked());
            activity.toggleSubscription(subscribe);
            return;
        }
        // Undo the toggle the click already applied
        subscribe.toggle();
    }
}
