/*
 * Holds one error id and passes it to onProgress of each target it is applied to.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.ProgressListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

/** Tells one session listener of an error (a string resource id). */
final class NotifyCallback implements TargetCallback<ProgressListener> {

    private final int error;

    NotifyCallback(SessionManager session, int error) {
        this.error = error;
    }

    @Override
    public void accept(ProgressListener target) {
        target.onProgress(error);
    }
}
