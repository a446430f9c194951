/*
 * Closes the share dialog, then starts the intent from ShareIntents.createEmailIntent for the
 * current channel's id.
 */
package com.rentatix.rentatix.channellist;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.share.ShareIntents;

final class ShareChannelClickListener implements View.OnClickListener {

	final Dialog dialog;
	final ChannelInfoActivity activity;

	ShareChannelClickListener(ChannelInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismissing first means the dialog does not stay over the activity that the intent
		// starts.
		dialog.dismiss();
		activity.startActivity(ShareIntents.createEmailIntent(activity.channel.getChannelId(), activity));
	}
}
