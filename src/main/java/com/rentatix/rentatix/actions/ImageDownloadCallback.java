/*
 * Continues AddUrlAugmentationAction after its image download: the bytes are decoded into the
 * action's image and the upload is sent. Download errors are forwarded unchanged to the action's
 * callback.
 */
package com.rentatix.rentatix.actions;

import android.graphics.BitmapFactory;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.BitmapData;

final class ImageDownloadCallback implements DataManagerCallback<byte[]> {
  final AddUrlAugmentationAction action;

  ImageDownloadCallback(AddUrlAugmentationAction action) {
    this.action = action;
  }

  @Override
  public final void onFinished(DataManagerAction<byte[]> action1,
                         byte[] result) {

    byte[] imageBytes = (byte[]) result;

    // Running out of memory while decoding reports the out-of-memory error, and no upload is sent.
    try {
      this.action.image = new BitmapData(BitmapFactory.decodeByteArray(imageBytes, 0,
          imageBytes.length));
      this.action.sendRequest();
    } catch (OutOfMemoryError e) {
      this.action.notifyError(R.string.rentatix_out_of_memory_error);
    }
  }

  @Override
  public final void onFailed(DataManagerAction<byte[]> action1, LocalizedString result) {
    this.action.notifyFailure(result);
  }
}
