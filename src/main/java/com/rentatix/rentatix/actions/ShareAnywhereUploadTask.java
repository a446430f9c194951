/*
 * Uploads the share photo to the augmentation through EditAugmentationAction; on success it sends
 * the share request for the same outer action, and on failure passes the error to that action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.data.ContentPart;

final class ShareAnywhereUploadTask extends EditAugmentationAction
{
    final ShareAnywhereCallback callback;

    ShareAnywhereUploadTask(ShareAnywhereCallback callback, Augmentation trackable, ContentPart photo)
    {
        super(trackable, photo);
        this.callback = callback;
    }

    public final void onFinished(DataManagerAction<String> finished, String result)
    {
        ShareAnywhereAction.sendShareRequest(callback.action);
    }

    public final void onFailed(DataManagerAction<String> finished, LocalizedString error)
    {
        callback.action.notifyFailure(error);
    }
}
