/*
 * Seek event for an augmentation id, holding a private timestamp value.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationSeekEvent extends AugmentationEvent {

    public AugmentationSeekEvent(final String augID) {
        super(augID);
    }

    private double timestamp;
}
