package com.rentatix.rentatix.channellist;

/**
 * Unsubscribes, then runs the follow-up step.
 */
final class RefreshInfoRunnable implements Runnable {

	final ChannelInfoActivity activity;

	RefreshInfoRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.unsubscribe();
		ChannelInfoActivity.access$8200(activity);
	}
}
