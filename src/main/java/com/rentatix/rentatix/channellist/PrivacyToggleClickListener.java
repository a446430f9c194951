package com.rentatix.rentatix.channellist;

import android.view.View;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Asks for the channel's privacy to be flipped to the opposite value and shows dialog -1 while the
 * request runs.
 */
final class PrivacyToggleClickListener implements View.OnClickListener {

	final ChannelInfoActivity activity;

	PrivacyToggleClickListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ChannelPrivacy newPrivacy = ChannelPrivacy.opposite(activity.channel.getPrivacy());
        activity.showDialog(-1);
        // The action is kept in privacyLoadTask, and its outcome goes to activity.channelCallback.
        // The channel is not changed until that callback receives the result.
        activity.privacyLoadTask = new ChangeChannelPrivacyAction(activity.channel, newPrivacy,
				activity.channelCallback);
        DataManager.getInstance().execute(activity.privacyLoadTask);
	}
}
