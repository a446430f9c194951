/*
 * Thread whose run asks the DataManager singleton's network service to load the augmentation with
 * the stored id, so the request stays off the thread that starts it.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.DataManager;

/**
 * Loads an augmentation asynchronously.
 */
final class AugmentationLoadThread extends Thread {

  final AugmentationLoader loader;
  final long augmentationId;

  AugmentationLoadThread(AugmentationLoader augmentationLoader, long augmentationId) {
    loader = augmentationLoader;
    this.augmentationId = augmentationId;
  }

  @Override
  public void run() {
    DataManager.getInstance().getNetworkService().loadAugmentationJob(augmentationId);
  }
}
