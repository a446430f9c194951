/*
 * Validates the channel form and submits it. A click copies the view's title and description into
 * the shared ChannelSelection as channel name and URL, and rejects a missing name. It then runs an
 * AddChannelAction through DataManager, whose ChannelCreateCallback later finishes the screen or
 * restores it.
 */
package com.rentatix.rentatix.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddChannelAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

/**
 * Click listener that validates the entered channel data and starts the
 * channel creation request.
 */
final class AddChannelClickListener implements View.OnClickListener {

    /**
     * The enclosing activity.
     */
    final AddChannelActivity activity;

    /**
     * Initializes the click listener with the given state.
     *
     * @param activity enclosing activity
     */
    AddChannelClickListener(final AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Disabled first so repeated clicks cannot send a second request; it is enabled again by
        // the catch below, by ChannelCreateCallback on failure and by ChannelCancelListener.
        activity.saveButton.setEnabled(false);
        activity.controller.setChannelName(activity.addChannelView.getTitle());
        activity.controller.setChannelUrl(activity.addChannelView.getDescription());
        try {
            final ChannelSelection controller = activity.controller;
            // Missing image data alone does not block saving; only a null name does, and the
            // message differs by whether the data is also null.
            if (controller.getChannelName() == null && controller.getChannelData() == null) {
                throw new RentatixNumberedException(R.string.rentatix_channelNoTitleOrImageError);
            } else if (controller.getChannelName() == null) {
                throw new RentatixNumberedException(R.string.rentatix_channelNoTitleError);
            } else {
                final DataManagerCallback callback = new ChannelCreateCallback(this);
                activity.showDialog(0);
                // Kept on the activity so ChannelCancelListener can cancel it and the callback can
                // clear it when done.
                activity.pendingRequest = new AddChannelAction(activity.controller.getChannelData(),
                        activity.controller.getChannelName(), activity.controller.getChannelUrl(), callback);
                DataManager.getInstance().execute(activity.pendingRequest);
            }
        } catch (RentatixNumberedException e) {
            activity.saveButton.setEnabled(true);
            // The exception carries a string resource id, which is also used as the dialog id.
            activity.showDialog(e.getMsgId());
        }
    }
}
