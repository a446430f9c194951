package com.rentatix.rentatix.data;

final class MergeCallback extends LoginCallback {

    MergeCallback(SessionManager session, String password) {
        super(session, password, null);
    }
}
