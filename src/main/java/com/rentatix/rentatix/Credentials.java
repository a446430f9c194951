/*
 * An immutable value of a user name, an email and a pending-login flag, all fixed once in the
 * constructor.
 */
package com.rentatix.rentatix;

/**
 * The registered account of the session.
 */
public final class Credentials {

    public final String userName;
    public final String email;
    /**
     * True while a login is still running when this value is made.
     */
    public final boolean pendingLogin;

    public Credentials(String userName, String email, boolean pendingLogin) {
        this.userName = userName;
        this.email = email;
        this.pendingLogin = pendingLogin;
    }
}
