/*
 * Completes an image or video augmentation upload. On success it attaches a preview image, plus
 * the aspect ratio for a VideoPhoto, to the returned Augmentation2, stores it in shared state and
 * starts the add-name flow. On failure it clears the same upload state and either cancels the
 * activity on out-of-memory or shows an upload-failed dialog.
 */
package com.rentatix.rentatix.addaura;

import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.data.ImageData;
import com.rentatix.rentatix.data.VideoPhoto;

/**
 * Callback for image augmentation upload success or failure.
 */
final class ImageAugmentationCallback implements DataManagerCallback {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Creates the callback.
     *
     * @param activity the enclosing activity
     */
    ImageAugmentationCallback(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(final DataManagerAction action, final Object result) {
        final Augmentation2 augment = (Augmentation2) result;
        activity.isUploadingAug = false;
        // Both upload actions are nulled so CancelTasksListener will not cancel finished work.
        activity.uploadWorldAction = null;
        activity.uploadVideoAction = null;

        // A picked image comes as BitmapData, a picked video as VideoPhoto.
        final Object currentData = action.getResult();
        // A BitmapData result supplies its bitmap directly; any other result must be an ImageData,
        // whose createThumbnail makes the preview, or the cast throws.
        augment.setImage(currentData instanceof BitmapData ? ((BitmapData) currentData).getBitmap()
                : ((ImageData) currentData).createThumbnail());
        if (currentData instanceof VideoPhoto) {
            augment.setAspectRatio(((VideoPhoto) currentData).getAspectRatio());
        }

        activity.state.setAugmentation(augment);
        activity.dismissWaitDialog();
        activity.startAddNameFlow();
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        activity.dismissWaitDialog();
        activity.isUploadingAug = false;
        activity.uploadWorldAction = null;
        activity.uploadVideoAction = null;

        if (reason.getResId() == R.string.rentatix_out_of_memory_error) {
            activity.cancelActivity();
        } else {
            // Only the dialog path can hit a window that is gone, so only it catches
            // BadTokenException.
            try {
                activity.showDialog(R.string.rentatix_anywhereUploadFailed);
            } catch (WindowManager.BadTokenException e) {
                // ignore bad window token exception
            }
        }
    }
}
