/*
 * A click handler that opens the system picker for any image type and then closes the dialog it
 * was given. The picked image comes back to SelectAugmentationActivity.onActivityResult.
 */
package com.rentatix.rentatix.addaura;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick a photo as the augmentation, then closes the choice dialog.
 */
final class PhotoChoiceListener implements View.OnClickListener {

    private final SelectAugmentationActivity activity;

    private final Dialog dialog;

    PhotoChoiceListener(final SelectAugmentationActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 is the picked image in onActivityResult.
        activity.startActivityForResult(intent, 1);
        // The dismiss runs right after the picker starts, so the choice dialog closes whether or
        // not an image is picked.
        dialog.dismiss();
    }
}
