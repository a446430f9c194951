/*
 * Handles the server's reply to a channel removal for the task it is built with. On success it
 * clears the stored last-used channel id when it matches the removed channel, drops the channel
 * from the local repository and then reports success to the task.
 */
package com.rentatix.rentatix.actions;

import android.content.SharedPreferences;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.application.PreferenceHelper;

final class RemoveChannelCallback implements RequestCallback {
    final RemoveChannelTask task;

    RemoveChannelCallback(RemoveChannelTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int result) {
        // Any progress report is passed straight to the task as an error code; nothing here
        // inspects the value.
        this.task.notifyError(result);
    }

    @Override
    public final void onResult(Object obj) {
        // The preference read and clear happen before the repository removal, so a reader of
        // "lastChannelId" never sees a deleted channel.
        SharedPreferences settings = this.task.dataManager.getPreferences();
        String lastChannelId = settings.getString("lastChannelId", null);
        // forget the last used channel if it is the one being removed
        if (lastChannelId != null && lastChannelId.equals(this.task.channelId)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString("lastChannelId", null);
            PreferenceHelper.apply(edit);
        }
        this.task.dataManager.getRepository().removeChannel(this.task.channelId);
        this.task.notifySuccess(this.task.channelId);
    }
}
