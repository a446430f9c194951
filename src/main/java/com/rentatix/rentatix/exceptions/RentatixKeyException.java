/*
 * Launch failure for a bad key, with either a fixed default message or one the caller supplies.
 */
package com.rentatix.rentatix.exceptions;

public class RentatixKeyException extends RentatixLaunchException {
    private static final long serialVersionUID = -6184042328177287460L;

    public RentatixKeyException() {
        super("Invalid Rentatix key");
    }

    public RentatixKeyException(String s) {
        super(s);
    }
}
