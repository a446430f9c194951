/*
 * A callback applied to one ProgressListener at a time. accept only calls that listener's onStart.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.ProgressListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

/** Tells one session listener that the session is ready. */
final class SessionChangedCallback implements TargetCallback<ProgressListener> {

    SessionChangedCallback(SessionManager session) {
    }

    @Override
    public void accept(ProgressListener target) {
        target.onStart();
    }
}
