/*
 * Decides whether a share needs an upload first. It takes the first id of the channel list result,
 * looks up that augmentation and its listed entries, and when the first entry equals the share
 * placeholder URL it uploads the photo named by the second entry before sharing; otherwise it
 * shares at once.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.data.VideoPhoto;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.util.List;

final class ShareAnywhereCallback implements RequestCallback
{
    final ShareAnywhereAction action;

    ShareAnywhereCallback(ShareAnywhereAction action)
    {
        this.action = action;
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }

    @SuppressWarnings("unchecked")
    public final void onResult(Object result)
    {
        String augId = ((List<String>)result).get(0);
        
        RentatixRenderer renderer = action.dataManager.getNetworkService();
        
        Augmentation trackable = renderer.getAugmentation(augId);
        String[] auras = renderer.listAugmentations(augId);
        
        // On this branch the entry right after the placeholder is read as the photo to upload.
        if (auras[0].equals(Augmentation.shareplaceholderURL)) {
            VideoPhoto photo = new VideoPhoto(auras[1]);
            
            // An oversized file reports an error and the upload below does not run.
            if (photo.isLargeFile()) {
                action.notifyError(R.string.rentatix_anywhereUploadTooLarge);
                return;
            }
            ShareAnywhereUploadTask uploadTask = new ShareAnywhereUploadTask(this, trackable, photo);
            action.dataManager.executeNow(uploadTask);
        } else {
            ShareAnywhereAction.sendShareRequest(action);
        }
    }
}
