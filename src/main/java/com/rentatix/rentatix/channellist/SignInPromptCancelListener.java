/*
 * A Runnable whose run body is empty; it holds the CheckClickListener it was given.
 */
package com.rentatix.rentatix.channellist;

/**
 * Declining the sign-in needs nothing more: the tap on the checkbox was already undone.
 */
final class SignInPromptCancelListener implements Runnable {

    final CheckClickListener listener;

    SignInPromptCancelListener(CheckClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
    }
}
