/*
 * Passes the AugmentationContentFlags returned by a content check to the activity's
 * showAugmentationOptions and then resets the search; a failure shows the search error instead.
 */
package com.rentatix.rentatix.addaura;

import android.view.WindowManager;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.application.AugmentationContentFlags;

/**
 * Callback for the content type check.
 */
final class ContentTypeCallback implements DataManagerCallback {

    /** The enclosing activity. */
    private final SelectAugmentationActivity activity;

    /** Creates the callback. */
    ContentTypeCallback(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(final DataManagerAction action, final Object result) {
        // The action must deliver AugmentationContentFlags; any other result throws
        // ClassCastException here.
        final AugmentationContentFlags flags = (AugmentationContentFlags) result;
        activity.showAugmentationOptions(flags);
        activity.resetSearch();
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        try {
            // BadTokenException is swallowed because the activity's window may be gone by the time
            // the check fails.
            activity.showSearchError();
        } catch (WindowManager.BadTokenException e) {
            // ignore bad window token exception
        }
    }
}
