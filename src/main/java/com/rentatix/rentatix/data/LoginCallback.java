/*
 * Handles the reply to a login-type request. On a result, parseLoginResponse checks it against the
 * password; success leads to clearPendingLogin, and failure only drops pendingLogin. A transport
 * error drops the flag and passes the error id to the session's listeners. Subclasses replace
 * onResult, but onProgress is final, so every kind of error is handled the same way.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.network.RequestCallback;

/**
 * Reply to a request that logs the session in: the session listeners hear onStart on success and
 * onProgress(error) on failure.
 */
class LoginCallback implements RequestCallback<String> {

    final SessionManager session;
    /**
     * Note the order: password comes before username in the constructor.
     */
    final String password;
    final String username;

    LoginCallback(SessionManager session, String password, String username) {
        this.session = session;
        this.password = password;
        this.username = username;
    }

    @Override
    public void onResult(Object result) {
        if (session.parseLoginResponse((String) result, password)) {
            session.clearPendingLogin();
        } else {
            // A rejected reply only clears the flag; listeners are not told here.
            session.pendingLogin = false;
        }
    }

    @Override
    public final void onProgress(int error) {
        // The flag is cleared before listeners hear the error id.
        session.pendingLogin = false;
        session.notifyListeners(error);
    }
}
