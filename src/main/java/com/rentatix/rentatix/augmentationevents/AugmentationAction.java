/*
 * Abstract base for action events, carrying only the augmentation id.
 */
package com.rentatix.rentatix.augmentationevents;

public abstract class AugmentationAction extends AugmentationEvent {

    public AugmentationAction(final String augID) {
        super(augID);
    }
}
