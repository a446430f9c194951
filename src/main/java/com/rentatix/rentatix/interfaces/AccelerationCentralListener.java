package com.rentatix.rentatix.interfaces;

/**
 * Marker type of the listeners a sensor holds.
 */
public interface AccelerationCentralListener {
}
