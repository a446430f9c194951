/*
 * Base for all augmentation events: stores a final augmentation id and an int type code, both
 * exposed read-only.
 */
package com.rentatix.rentatix.augmentationevents;

public abstract class AugmentationEvent {

    public AugmentationEvent(final String augID) {
        this.augID = augID;
    }

    private final String augID;
    private int type;

    public final String getAugID() {
        return augID;
    }

    public final int getType() {
        return type;
    }
}
