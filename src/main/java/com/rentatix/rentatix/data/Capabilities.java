/*
 * A singleton that joins the lowercase names of all AugmentationType constants into one
 * comma-separated string, built once and returned by getHeaderValue.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.application.AugmentationType;

/**
 * What this client can show, sent with every request: the names of the augmentation types.
 */
final class Capabilities {

    /**
     * Built eagerly when the class loads, so the loop runs only once.
     */
    private static final Capabilities instance = new Capabilities();
    private final String headerValue;

    private Capabilities() {
        final StringBuilder b = new StringBuilder();
        for (AugmentationType t : AugmentationType.values()) {
            // The comma is added only once b is non-empty: for constants FOO and BAR the value is
            // foo,bar with no leading comma.
            b.append(b.length() == 0 ? "" : ",").append(t.name().toLowerCase());
        }
        headerValue = b.toString();
    }

    static Capabilities getInstance() {
        return instance;
    }

    String getHeaderValue() {
        return headerValue;
    }
}
