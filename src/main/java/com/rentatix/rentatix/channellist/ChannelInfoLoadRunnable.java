package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.actions.RemoveChannelTask;
import com.rentatix.rentatix.application.DataManager;

/**
 * The delete confirmation's OK: shows progress dialog -1, then removes the channel; titleCallback
 * receives the outcome.
 */
final class ChannelInfoLoadRunnable implements Runnable {

	final ChannelInfoActivity activity;

	ChannelInfoLoadRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showDialog(-1);
		// Kept on the activity so callbacks can tell which task finished.
		activity.channelLoadTask = new RemoveChannelTask(activity.channel.getChannelId(),
				activity.channel.getRevision(), activity.titleCallback);
		DataManager.getInstance().execute(activity.channelLoadTask);
	}
}
