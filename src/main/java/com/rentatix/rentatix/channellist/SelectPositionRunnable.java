package com.rentatix.rentatix.channellist;

/**
 * Unsubscribes the channel at the given position, then clears the pending-unsubscribe flag.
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
        activity.unsubscribePending = false;
    }
}
