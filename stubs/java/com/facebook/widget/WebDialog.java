// Stand-in for the Facebook SDK 3 (com.facebook.widget): a web dialog that cannot reach Facebook here.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    private final OnCompleteListener listener;

    WebDialog(Context context, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Shows nothing; reports at once that the service is not available. */
    @Override
    public void show() {
        if (listener != null) {
            listener.onComplete(new Bundle(), new FacebookException("Facebook is not available here"));
        }
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private OnCompleteListener listener;

        /**
         * The session and parameters are ignored and no feed request is built. The SDK's builder
         * uses them for the feed.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, listener);
        }
    }
}
