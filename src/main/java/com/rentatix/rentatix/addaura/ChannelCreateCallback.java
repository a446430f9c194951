/*
 * Finishes the channel creation started by AddChannelClickListener. Success returns the new
 * channel id under CHANNEL_ID with RESULT_OK and closes the screen. Failure closes dialog 0,
 * re-enables saving and shows the error.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Callback for channel add action.
 */
final class ChannelCreateCallback implements DataManagerCallback {

    /**
     * The enclosing click listener.
     */
    private final AddChannelClickListener owner;

    /**
     * Initializes the callback with the given owner.
     *
     * @param owner owner of the callback object
     */
    ChannelCreateCallback(final AddChannelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(final DataManagerAction action, final Object result) {
        final Channel channel = (Channel) result;
        final Intent retIntent = new Intent();
        retIntent.putExtra("CHANNEL_ID", channel.getChannelId());
        // Cleared so ChannelCancelListener does not cancel a request that has completed.
        owner.activity.pendingRequest = null;
        owner.activity.dismissDialog(0);
        owner.activity.setResult(Activity.RESULT_OK, retIntent);
        owner.activity.finish();
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        owner.activity.dismissDialog(0);
        owner.activity.pendingRequest = null;

        // Undoes the disable done before submitting so the user can correct the form and retry;
        // the reason's resource id is also the dialog id.
        owner.activity.saveButton.setEnabled(true);
        owner.activity.showDialog(reason.getResId());
    }
}
