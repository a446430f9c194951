/*
 * Stores the local content of a newly created placeholder augmentation under the id the server
 * returned, then reports the augmentation. Bitmaps go to the network service directly, while
 * videos are first copied to a temp file for that id and then copied in from that file.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.data.VideoPhoto;

import java.io.IOException;

final class AddPlaceholderAugmentationCallback implements RequestCallback {
  final AddPlaceholderAugmentationAction action;

  AddPlaceholderAugmentationCallback(AddPlaceholderAugmentationAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    final Augmentation2 aug = (Augmentation2) result;

    // An I/O error or running out of memory while storing the content reports the generic download
    // error string instead of success.
    try {
      if (action.dataSource instanceof BitmapData) {
        action.dataManager.getNetworkService().addBitmap(((BitmapData) action.dataSource).getBitmap(),
                aug.getAugmentationId(), false, false);
      } else {
        final String path = ((VideoPhoto) action.dataSource).copyToTempFile(aug.getAugmentationId());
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
