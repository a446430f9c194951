/*
 * Attached event holding only the augmentation id passed to the base.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationAttached extends AugmentationEvent {

    public AugmentationAttached(final String augID) {
        super(augID);
    }
}
