/*
 * Detached event holding only the augmentation id passed to the base.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationDetached extends AugmentationEvent {

    public AugmentationDetached(final String augID) {
        super(augID);
    }
}
