package com.rentatix.rentatix.channellist;

/**
 * Clears the pending-login flag without opening login.
 */
final class ResetLoginStateRunnable implements Runnable {

	final ChannelInfoActivity activity;

	ResetLoginStateRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ChannelInfoActivity.access$8000(activity);
		activity.loginPending = false;
	}
}
