/*
 * Starts the login activity for a result with request code 7, then refreshes the map at once
 * without waiting for that result.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Intent;

import com.rentatix.rentatix.LoginActivity;

final class LoginRedirectRunnable implements Runnable {
    final HappeningMap map;

    LoginRedirectRunnable(HappeningMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        Intent authIntent = new Intent(this.map, LoginActivity.class);
        this.map.startActivityForResult(authIntent, 7);

        this.map.refreshMap();
    }
}
