/*
 * Each loadAugmentation call starts a new AugmentationLoadThread for the given id and returns
 * without waiting for it.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.Logger;

public class AugmentationLoader
{
  private static final Logger LOG = new Logger("TrAugLoader");

  public void loadAugmentation(long augmentationId)
  {
    AugmentationLoadThread loadThread = new AugmentationLoadThread(this, augmentationId);
    loadThread.start();
  }
}
