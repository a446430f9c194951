package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Handles the outcome of removing a channel from ChannelInfoActivity. Both paths close dialog -1
 * only while progressDialog is showing. Success closes the activity; failure keeps it open and
 * shows the channel-delete error dialog.
 */
final class ChannelDeleteCallback implements DataManagerCallback {

	final ChannelInfoActivity activity;

	ChannelDeleteCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(DataManagerAction action, Object result) {
		// The check avoids dismissing a dialog that was never shown or is already gone.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(-1);
		}

		// The channel no longer exists, so its info screen is closed.
		activity.finish();
	}

	@Override
	public final void onFailed(DataManagerAction action, LocalizedString localizedError) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(-1);
		}

		activity.showDialog(R.string.rentatix_channelDeleteError);
	}
}
