/*
 * Base checked exception for failures while starting the app. Its subclasses pass in fixed
 * messages, and the two-argument constructor chains an underlying cause.
 */
package com.rentatix.rentatix.exceptions;

public class RentatixLaunchException extends Exception {
    private static final long serialVersionUID = 1654625996045189951L;

    public RentatixLaunchException() {
        super();
    }

    public RentatixLaunchException(String s) {
        super(s);
    }

    public RentatixLaunchException(String s, Throwable t) {
        super(s, t);
    }
}
