package com.rentatix.rentatix.application;

import android.util.Log;

/**
 * Wraps Android logging under a tag prefixed with "AUR".
 */
public final class Logger {
	public final boolean enabled;
	private final String tag;

	/**
	 * Creates a logger
	 *
	 * @param tagName
	 *            The tag to use
	 */
    public Logger(String tagName) {
		this.enabled = true;
		// The tag is "AUR-" followed by the name, e.g. "AUR-tracker".
		this.tag = String.format("%1s-%2s", "AUR", tagName);
    }

    /**
     * Logs an error message using throwable
     *
     * @param t
     *            The error exception
     */
    public final void logError(Throwable t) {
        // Any exception while formatting or logging is swallowed so logging never throws into the
        // caller.
        try {
            final String v = t != null ? String.format("%1s\n%2s", t.getLocalizedMessage(),
                    Log.getStackTraceString(t)) : "[null exception]";
                    Log.e(tag, v);
        } catch (Exception e) {
            // failures while logging are ignored
        }
    }
}
