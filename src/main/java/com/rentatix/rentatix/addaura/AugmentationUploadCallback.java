/*
 * Completes an augmentation upload. Success stores the returned Augmentation2 in the shared state
 * and moves to the add-name flow, while failure shows an upload-failed dialog. Both paths clear
 * isUploadingAug and resultSelectAction and close the wait dialog.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

/**
 * Callback for video augmentation upload success or failure.
 */
final class AugmentationUploadCallback implements DataManagerCallback {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the callback.
     *
     * @param activity the enclosing activity
     */
    AugmentationUploadCallback(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(final DataManagerAction action, final Object result) {
        final Augmentation2 augment = (Augmentation2) result;
        activity.isUploadingAug = false;

        action.getResult();

        activity.state.setAugmentation(augment);
        activity.dismissWaitDialog();
        // Nulling the action keeps CancelTasksListener from cancelling a finished request.
        activity.resultSelectAction = null;
        activity.startAddNameFlow();
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        activity.isUploadingAug = false;

        activity.resultSelectAction = null;
        activity.dismissWaitDialog();
        // The string resource id is used as the dialog id.
        activity.showDialog(R.string.rentatix_anywhereBlinkxUploadFailed);
    }
}
