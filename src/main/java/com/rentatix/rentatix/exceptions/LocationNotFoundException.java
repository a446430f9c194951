/*
 * Checked exception with no message, thrown when no provider offers a usable location fix.
 */
package com.rentatix.rentatix.exceptions;

public class LocationNotFoundException extends Exception {
    public LocationNotFoundException() {
        super();
    }
}
