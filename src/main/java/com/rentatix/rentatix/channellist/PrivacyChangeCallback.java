/*
 * Handles the result of a privacy change for ChannelInfoActivity. Both paths close dialog -1 only
 * while progressDialog is showing. Success stores the returned channel and shows a short toast
 * with its name and privacy value. Failure shows an error dialog. In both cases the header's
 * privacy button is checked exactly when the channel's privacy is PUBLIC.
 */
package com.rentatix.rentatix.channellist;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

final class PrivacyChangeCallback implements DataManagerCallback {

    final ChannelInfoActivity activity;

    PrivacyChangeCallback(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        Channel channel = (Channel) result;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(-1);
        }

        // The returned channel replaces the old one, so later reads of activity.channel see the
        // new privacy.
        activity.channel = channel;
        Toast.makeText(
                activity,
                String.format(activity.getString(R.string.rentatix_channelPrivacyChangeSuccess),
                        activity.channel.getChannelName(), activity.channel.getPrivacy().getServerValue()), 0)
                .show();
        CompoundButton privacyButton = (CompoundButton) activity.headerLayout
                .findViewById(R.id.rentatix_privacy_button);
        privacyButton.setChecked(activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC);
    }

    @Override
    public final void onFailed(DataManagerAction action, LocalizedString localizedError) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(-1);
        }

        activity.showDialog(R.string.rentatix_channelPrivacyChangeError);
        CompoundButton privacyButton = (CompoundButton) activity.headerLayout
                .findViewById(R.id.rentatix_privacy_button);
        // The channel is unchanged on failure. Re-syncing from it reverts the checked state the
        // button took when clicked, so the button matches the server again.
        privacyButton.setChecked(activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC);
    }
}
