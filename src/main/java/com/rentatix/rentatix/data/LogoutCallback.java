/*
 * A LoginCallback whose success removes the stored account keys, clears the user fields, sets the
 * mode to GUEST and then clears the pending login.
 */
package com.rentatix.rentatix.data;

import java.util.Arrays;

/**
 * Logged out: the stored account is forgotten and the session is a guest again.
 */
final class LogoutCallback extends LoginCallback {

    LogoutCallback(SessionManager session) {
        // Logging out needs no password or name.
        super(session, null, null);
    }

    @Override
    public void onResult(Object result) {
        // The stored keys go first, so a restart also finds a guest session.
        session.removePreferences(Arrays.asList("UserName", "Password", "Email", "UserId", "SuperGuest"));
        session.userName = null;
        session.password = null;
        session.email = null;
        session.userId = null;
        session.userMode = UserMode.GUEST;
        session.clearPendingLogin();
    }
}
