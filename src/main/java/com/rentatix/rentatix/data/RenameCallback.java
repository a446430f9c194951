/*
 * A LoginCallback whose success copies the new name, password and, if given, email onto the
 * session, switches it to LOGGED_IN, saves the account and clears the pending login.
 */
package com.rentatix.rentatix.data;

/**
 * The account carries the chosen name: the session is a logged-in user from now on.
 */
final class RenameCallback extends LoginCallback {

    private final String email;

    RenameCallback(SessionManager session, String username, String email, String password) {
        // The super call takes password before username, the reverse of this constructor's order.
        super(session, password, username);
        this.email = email;
    }

    @Override
    public void onResult(Object result) {
        session.userName = username;
        session.password = password;
        // A null email keeps the session's current one, and that is the value saved below.
        if (email != null) {
            session.email = email;
        }
        session.userMode = UserMode.LOGGED_IN;
        // userId is saved unchanged, and saving comes before clearPendingLogin, so the stored
        // account is in place when the flag clears.
        session.saveSession(username, password, session.email, session.userId);
        session.clearPendingLogin();
    }
}
