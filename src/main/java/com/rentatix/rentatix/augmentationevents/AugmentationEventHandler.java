/*
 * Callback that receives each augmentation event through its base type.
 */
package com.rentatix.rentatix.augmentationevents;

public interface AugmentationEventHandler {

    void onAugmentationEvent(final AugmentationEvent event);
}
