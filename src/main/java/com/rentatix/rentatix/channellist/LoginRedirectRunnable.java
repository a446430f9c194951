package com.rentatix.rentatix.channellist;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.LoginActivity;

/**
 * Sends the user from ChannelInfoActivity to LoginActivity, then resets the sign-in dialog and
 * pending-login state.
 */
final class LoginRedirectRunnable implements Runnable {

    final ChannelInfoActivity activity;
    final Context context;

    LoginRedirectRunnable(ChannelInfoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        activity.startActivityForResult(loginIntent, 20);
        // With the dialog reference cleared, SubscribeToggleClickListener builds a new one through
        // showSignInDialog next time.
        activity.signInDialog = null;
        activity.loginPending = false;
    }
}
