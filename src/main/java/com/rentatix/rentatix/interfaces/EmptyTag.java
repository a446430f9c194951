package com.rentatix.rentatix.interfaces;

/**
 * Receives the tracker's errors from native code.
 */
public interface EmptyTag {
    void onTrackerError(int errorCode, int severity, String domain, String description);
}
