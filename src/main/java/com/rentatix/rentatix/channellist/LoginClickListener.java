package com.rentatix.rentatix.channellist;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.LoginActivity;

/**
 * Opens LoginActivity from RegisterActivity for a result under request code 20.
 */
final class LoginClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    LoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A finishing activity starts nothing, so a late click during close has no effect.
        if (!activity.isFinishing()) {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(loginIntent, 20);
        }
    }
}
