package com.rentatix.rentatix.channellist;

/**
 * Clears the sign-in dialog and pending-login state without opening the login screen.
 */
final class ResetLoginStateRunnable implements Runnable {

	final ChannelInfoActivity activity;

	ResetLoginStateRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.signInDialog = null;
		activity.loginPending = false;
	}
}
