/*
 * A LoginCallback whose success stores the new password on the session and then asks the session
 * to rename the account with the given name and email.
 */
package com.rentatix.rentatix.data;

/**
 * A guest account got its password; the account is then renamed to the chosen user name.
 */
final class ChangePasswordCallback extends LoginCallback {

    private final String email;

    ChangePasswordCallback(SessionManager session, String username, String password, String email) {
        // The super call takes password before username, the reverse of this constructor's order.
        super(session, password, username);
        this.email = email;
    }

    @Override
    public void onResult(Object result) {
        session.password = password;
        // The password is stored before rename is asked, so the session already holds it when the
        // rename starts.
        session.rename(username, password, email);
    }
}
