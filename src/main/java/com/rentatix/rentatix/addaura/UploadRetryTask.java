package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.actions.EditAugmentationAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.VideoPhoto;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

/**
 * Asks the renderer for augmentations that still point at the placeholder video and
 * retries uploading them while on WiFi.
 */
final class UploadRetryTask implements Runnable {

  final VideoUploader uploader;

  UploadRetryTask(VideoUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void run() {
    // Scans only run on WiFi; otherwise a new check is scheduled in 300000 ms, which is 5 minutes.
    if (DataManager.getInstance().isWifi()) {
      RentatixRenderer renderer = DataManager.getInstance().getNetworkService();

      Augmentation[] augmentations
          = renderer.findAugmentations(Augmentation.shareplaceholderURL);
      for (Augmentation augmentation : augmentations) {
        // Ids in pendingIds already have an upload running, so the same augmentation is never
        // edited twice at once.
        if (augmentation == null || uploader.pendingIds.contains(augmentation.getLinkId())) {
          // Ignore it if the aura doesn't exist or there's already a task to replace this
        } else {
          String linkId = augmentation.getLinkId();
          String[] parts = renderer.listAugmentations(linkId);

          // Only re-upload while the first part is still the placeholder
          if (parts[0].equals(Augmentation.shareplaceholderURL)) {
            VideoPhoto photo = new VideoPhoto(parts[1]);
            // Large files are skipped on every scan and never added to pendingIds.
            if (photo.isLargeFile()) {
              // Not re-uploaded
            } else {
              // The id is marked pending before the action runs, so a scan starting at the same
              // time skips it.
              uploader.pendingIds.add(linkId);

              ActionRemovalCallback
                  actionCallback = new ActionRemovalCallback(this, renderer, linkId);
              EditAugmentationAction action
                  = new EditAugmentationAction(augmentation, photo, actionCallback);
              uploader.uploads.add(action);

              DataManager.getInstance().executeNow(action);
            }
          }
        }
      }
      // While uploads are pending the scan repeats every 5 seconds.
      if (!uploader.pendingIds.isEmpty()) {
        uploader.scheduleRetry(5000);
      }
    } else {
      // Not WiFi, try again in 5 minutes
      uploader.scheduleRetry(300000);
    }
  }
}
