package com.rentatix.rentatix.trackerevents;

/**
 * Marker interface; it declares no methods.
 */
public abstract interface TrackerEventHandler
{
}
