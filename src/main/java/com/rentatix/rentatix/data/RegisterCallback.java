package com.rentatix.rentatix.data;

final class RegisterCallback extends LoginCallback {

    RegisterCallback(SessionManager session, String username, String password) {
        super(session, password, username);
    }
}
