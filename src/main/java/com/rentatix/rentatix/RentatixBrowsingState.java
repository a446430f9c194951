/*
 * Enumerates three browsing states: idle, searching and viewing.
 */
package com.rentatix.rentatix;

public enum RentatixBrowsingState {
    IDLE,
    SEARCHING,
    VIEWING;
}
