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

    public final void d(String fmt, Object... args) { log(Log.DEBUG, fmt, args); }
    public final void i(String fmt, Object... args) { log(Log.INFO, fmt, args); }
    public final void w(String fmt, Object... args) { log(Log.WARN, fmt, args); }
    public final void e(String fmt, Object... args) { log(Log.ERROR, fmt, args); }
    public final void verbose(String fmt, Object... args) { log(Log.VERBOSE, fmt, args); }

    /** Formats with %-conversions or {} places, adds the stack of a last Throwable; never throws. */
    private void log(int priority, String fmt, Object[] args) {
        try {
            final Object last = args.length == 0 ? null : args[args.length - 1];
            Log.println(priority, tag, (args.length == 0 ? fmt : String.format(fmt.replace("{}", "%s"), args))
                    + (last instanceof Throwable ? "\n" + Log.getStackTraceString((Throwable) last) : ""));
        } catch (Exception e) {
            // failures while logging are ignored
        }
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
