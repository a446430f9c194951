// Stand-in for the Facebook SDK 3 (com.facebook): the states of a Session.
package com.facebook;

public enum SessionState {
    /**
     * Lacks the SDK's OPENING, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED states.
     */
    CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
