/*
 * Event for an augmentation id with private data fields (data id, type code, URL and preload
 * flag), exposed only through getters.
 */
package com.rentatix.rentatix.augmentationevents;

import com.rentatix.rentatix.application.AugmentationType;

public class AugmentationDataRequired extends AugmentationEvent {

    public AugmentationDataRequired(final String augID) {
        super(augID);
    }

    private String augDataId;
    private int augType;
    private String augDataUrl;
    private boolean preload;

    public final String getAugDataId() {
        return this.augDataId;
    }

    /**
     * The type is stored as an int code and converted through AugmentationType.fromCode on every
     * call.
     */
    public final AugmentationType getAugType() {
        return AugmentationType.fromCode(this.augType);
    }

    public final String getAugDataUrl() {
        return this.augDataUrl;
    }

    public final boolean isPreload() {
        return this.preload;
    }
}
