package com.rentatix.rentatix.addaura;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Listener for the video pick function. Launches a picker for video/* content
 * and then dismisses the dialog.
 */
final class VideoPickClickListener implements View.OnClickListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * The dialog to dismiss.
     */
    private final Dialog dialog;

    /**
     * Initializes the click listener with the given state.
     *
     * @param activity enclosing activity
     * @param dialog dialog that this call should close
     */
    VideoPickClickListener(final SelectAugmentationActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // Let the user pick a video
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        // Request code 2 tags the result so onActivityResult can tell a picked video from other
        // launched pickers.
        activity.startActivityForResult(intent, 2);
        // The dialog is dismissed after the picker has been launched, so a failed launch leaves
        // the choice dialog visible.
        dialog.dismiss();
    }
}
