/*
 * Attaches the uploaded bitmap to the augmentation the server returned and reports it; the image
 * field is already set by then on both the direct path and the download path.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;

final class AddUrlAugmentationCallback implements RequestCallback {
  final AddUrlAugmentationAction action;

  AddUrlAugmentationCallback(AddUrlAugmentationAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    final Augmentation2 aug = (Augmentation2) result;
    aug.setImage(this.action.image.getBitmap());
      this.action.notifySuccess(aug);
  }
}
