/*
 * An empty action for the decline choice of the sign-in dialog. run does nothing, and the
 * HappeningMap it holds is left as it is.
 */
package com.rentatix.rentatix.happeningmap;

/**
 * Declining the sign-in leaves the map as it is; the dialog closes itself.
 */
final class SignInCancelRunnable implements Runnable {
    final HappeningMap map;

    SignInCancelRunnable(HappeningMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
    }
}
