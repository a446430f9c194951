package com.rentatix.rentatix.trackerevents;

/**
 * Receives the tracker's events from native code.
 */
public abstract interface TrackerEventHandler
{
    void onTrackerEvent(TrackerEvent event);
}
