/*
 * Started event holding only the augmentation id passed to the base.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationStarted extends AugmentationEvent {

    public AugmentationStarted(final String augID) {
        super(augID);
    }
}
