/*
 * Stores the local content of an AddAugmentationAction under the augmentation id from the server's
 * reply, then reports the augmentation to the action's callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.data.VideoPhoto;

import java.io.IOException;

final class AugmentationCopyCallback implements RequestCallback {
  final AddAugmentationAction action;

  AugmentationCopyCallback(AddAugmentationAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    final Augmentation2 aug = (Augmentation2) result;

    // An I/O error or running out of memory while storing reports the generic download error
    // instead of success.
    try {
      // BitmapData goes to the network service as a bitmap; anything else is treated as a
      // VideoPhoto, copied to a temp file for this id and then copied in from that path.
      if (action.augData instanceof BitmapData) {
        action.dataManager.getNetworkService().addBitmap(((BitmapData)action.augData).getBitmap(),
                aug.getAugmentationId(), false, false);
      } else {
        final String path = ((VideoPhoto)action.augData).copyToTempFile(aug.getAugmentationId());
        action.dataManager.getNetworkService().copyAugmentationDataFromTempFile(path, aug.getAugmentationId());
      }

      action.notifySuccess(aug);
    } catch (IOException e) {
      action.fail(R.string.rentatix_basicDownloadManagerError);
    } catch (OutOfMemoryError e) {
      action.fail(R.string.rentatix_basicDownloadManagerError);
    }
  }
}
