package com.rentatix.rentatix.interfaces;

/**
 * Marker type used as the augmentation error callback.
 */
public interface EmptyTag {
}
