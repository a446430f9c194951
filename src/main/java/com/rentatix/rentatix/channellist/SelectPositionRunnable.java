package com.rentatix.rentatix.channellist;

/**
 * Unsubscribes the channel at the given position, then runs the follow-up step.
 */
final class SelectPositionRunnable implements Runnable {

    final ChannelsListActivity activity;
    final int position;

    SelectPositionRunnable(ChannelsListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.unsubscribeChannel(position);
        ChannelsListActivity.access$5300(activity);
    }
}
