/*
 * Handles the result of saving the augmentation. On success the returned string is stored as the
 * state's channel URL and the flow continues. On failure the wait dialog is closed and either the
 * activity is cancelled or dialog 5 is shown.
 */
package com.rentatix.rentatix.addaura;

import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Callback for the augmentation save action.
 */
final class AugmentationSaveCallback implements DataManagerCallback {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the callback.
     *
     * @param activity the enclosing activity
     */
    AugmentationSaveCallback(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(final DataManagerAction action, final Object result) {
        final String afid = (String) result;
        activity.dismissWaitDialog();
        activity.isUploadingWorld = false;
        // Cleared so CancelTasksListener will not cancel an action that has already finished.
        activity.locationSearchAction = null;
        activity.state.setChannelUrl(afid);

        activity.continueAfterUpload();
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        try {
            activity.dismissWaitDialog();
            activity.isUploadingWorld = false;
            activity.locationSearchAction = null;
            // An out-of-memory failure ends the whole activity instead of showing dialog 5;
            // BadTokenException is swallowed in case the window is gone.
            if (reason.getResId() == R.string.rentatix_out_of_memory_error) {
                activity.cancelActivity();
            } else {
                activity.showDialog(5);
            }
        } catch (WindowManager.BadTokenException e) {
            // ignore bad window token exception
        }
    }
}
