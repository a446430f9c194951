/*
 * Runs the activity's unsubscribe and then re-enables subscribe clicks.
 */
package com.rentatix.rentatix.channellist;

/**
 * Unsubscribes, then clears the pending-unsubscribe flag.
 */
final class RefreshInfoRunnable implements Runnable {

	final ChannelInfoActivity activity;

	RefreshInfoRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.unsubscribe();
		// Until this flag is cleared, SubscribeToggleClickListener reverts every click.
		activity.unsubscribePending = false;
	}
}
