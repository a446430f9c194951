/*
 * Launch failure that always carries a fixed message for an unusable intent.
 */
package com.rentatix.rentatix.exceptions;

public class RentatixIntentException extends RentatixLaunchException {
    public RentatixIntentException() {
        super("Invalid Intent");
    }
}
