/*
 * Waits for the tab bar's horizontal scroll to settle, then updates its arrows. It re-posts itself
 * every 50 ms until two readings match.
 */
package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.application.DataManager;

final class ChannelScrollPoller implements Runnable {

	final ChannelsTabBar activity;

	ChannelScrollPoller(ChannelsTabBar activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Polls until the scroll position has stopped changing
		if (activity.scrollView.getScrollX() == activity.lastScrollX) {
			activity.updateArrows();
		} else {
			DataManager.getInstance().getHandler().postDelayed(this, 50L);
		}

		// Stored on every run so the next run compares against it. For example, 120 against 80
		// re-posts; the next run reads 120 again and calls updateArrows.
		activity.lastScrollX = activity.scrollView.getScrollX();
	}
}
