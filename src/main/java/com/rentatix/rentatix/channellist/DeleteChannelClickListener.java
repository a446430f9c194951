/*
 * A click handler whose only step asks ChannelInfoActivity to show its dialog 2, which that
 * activity builds.
 */
package com.rentatix.rentatix.channellist;

import android.view.View;

/**
 * Asks to confirm the deletion of the channel (dialog 2).
 */
final class DeleteChannelClickListener implements View.OnClickListener {

	final ChannelInfoActivity activity;

	DeleteChannelClickListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showDialog(2);
	}
}
