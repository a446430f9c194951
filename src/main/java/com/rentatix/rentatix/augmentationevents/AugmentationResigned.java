/*
 * Resigned event holding only the augmentation id passed to the base.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationResigned extends AugmentationEvent {

    public AugmentationResigned(final String augID) {
        super(augID);
    }
}
