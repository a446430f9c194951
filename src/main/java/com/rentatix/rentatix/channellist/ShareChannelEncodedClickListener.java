/*
 * Closes the share dialog, then starts the intent from ShareIntents.createTwitterIntent for the
 * current channel's id.
 */
package com.rentatix.rentatix.channellist;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.share.ShareIntents;

import java.io.UnsupportedEncodingException;

final class ShareChannelEncodedClickListener implements View.OnClickListener {

    final Dialog dialog;
    final ChannelInfoActivity activity;

    ShareChannelEncodedClickListener(ChannelInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // If building the intent throws UnsupportedEncodingException, nothing starts and nothing
        // is shown. The dialog is already dismissed, so the click ends silently.
        try {
            activity.startActivity(ShareIntents.createTwitterIntent(activity.channel.getChannelId(), activity));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
