/*
 * Error event for an augmentation id, with private message and permanence fields.
 */
package com.rentatix.rentatix.augmentationevents;

public class AugmentationErrorEvent extends AugmentationEvent {

    public AugmentationErrorEvent(final String augID) {
        super(augID);
    }

    private String message;
    private boolean isPermanent;

}
