/*
 * Closes the share dialog, then starts the intent from ShareIntents.createSmsIntent for the
 * current channel's id.
 */
package com.rentatix.rentatix.channellist;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.share.ShareIntents;

final class ShareChannelLinkClickListener implements View.OnClickListener {

	final Dialog dialog;
	final ChannelInfoActivity activity;

	ShareChannelLinkClickListener(ChannelInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismissing first means the dialog does not stay over the activity that the intent
		// starts.
		dialog.dismiss();
		activity.startActivity(ShareIntents.createSmsIntent(activity.channel.getChannelId(), activity));
	}
}
