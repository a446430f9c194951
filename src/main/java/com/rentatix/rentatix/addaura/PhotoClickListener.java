/*
 * A click handler that opens the system picker for images of any format and hands the result to
 * AddChannelActivity.onActivityResult.
 */
package com.rentatix.rentatix.addaura;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick the photo of a new channel.
 */
final class PhotoClickListener implements View.OnClickListener {

    private final AddChannelActivity activity;

    PhotoClickListener(final AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 is the picked photo in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
