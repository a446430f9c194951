// Stand-in for the Facebook SDK 3 (com.facebook): a sign-in session that never opens here.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final String KEY = "com.facebook.Session.applicationId";
    private static Session active;
    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;

    Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /** Returns the session saved in the bundle by saveSession, or null. */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY)) {
            return null;
        }
        Session session = new Session(bundle.getString(KEY));
        if (callback != null) {
            session.addCallback(callback);
        }
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && bundle != null) {
            bundle.putString(KEY, session.applicationId);
        }
    }

    public SessionState getState() {
        return state;
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Facebook cannot be reached here: the session closes and the callbacks hear so. */
    public void openForRead(OpenRequest request) {
        state = SessionState.CLOSED;
        FacebookException error = new FacebookException("Facebook is not available here");
        if (request.callback != null) {
            request.callback.call(this, state, error);
        }
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            if (callback != request.callback) {
                callback.call(this, state, error);
            }
        }
    }

    /**
     * Always returns false, so no login result is ever handled. The SDK's Session processes its
     * login activity's result here.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private String applicationId;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
