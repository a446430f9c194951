/*
 * A Runnable that starts LoginActivity through the activity of the listener's adapter.
 */
package com.rentatix.rentatix.channellist;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.LoginActivity;

/**
 * Opens LoginActivity with request code 20, which the channel list answers by rebuilding the tabs.
 */
final class SignInPromptAcceptListener implements Runnable {

    /**
     * Reached through listener.adapter.activity to find the activity that receives the result.
     */
    final CheckClickListener listener;
    final Context context;

    SignInPromptAcceptListener(CheckClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void run() {
        // The Intent is built from context but started from the adapter's activity, so request
        // code 20 returns to that activity.
        listener.adapter.activity.startActivityForResult(new Intent(context, LoginActivity.class), 20);
    }
}
