/*
 * Runs one page of augmentation search and feeds it to the activity's list. Results are appended
 * to augmentationResultAdapter, and a failure opens dialog 6 with a bundle carrying the retry
 * flag.
 */
package com.rentatix.rentatix.addaura;

import android.os.Bundle;
import android.view.WindowManager;

import com.rentatix.rentatix.actions.AugmentationSearchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

/**
 * Fetch task for augmentation metadata
 */
final class AugmentationListTask extends AugmentationSearchAction {

    /** The enclosing activity */
    private final SelectAugmentationActivity activity;

    AugmentationListTask(final SelectAugmentationActivity activity,
            final String query,
            final String augType,
            final int offset) {
        super(query, augType, offset);
        this.activity = activity;
    }

    @Override
    public void onFinished(final DataManagerAction<List<Augmentation2>> action, final List<Augmentation2> result) {
        @SuppressWarnings("unchecked")
        final List<Augmentation2> resultList = (List<Augmentation2>) result;
        // Appending rather than replacing lets each page extend the list loaded so far.
        activity.augmentationResultAdapter.addItems(resultList);
    }

    @Override
    public void onFailed(final DataManagerAction action, final LocalizedString reason) {
        try {
            // Given a bundle with this key set, RestoreStateRunnable resumes through startSearch
            // from the adapter's current item count and query rather than calling resetSearch.
            final Bundle extras = new Bundle();
            // This flag tells the error dialog to retry through fetchRentatixResults instead of
            // running a fresh search.
            extras.putBoolean(SelectAugmentationActivity.FETCH_RENTATIX_RESULTS_METHOD, true);
            // Skipped while searchErrorDialog is already showing, so repeated page failures do not
            // stack dialogs; BadTokenException is swallowed because the activity window may
            // already be gone.
            if (activity.searchErrorDialog == null || !activity.searchErrorDialog.isShowing()) {
                activity.showDialog(6, extras);
            }
        } catch (WindowManager.BadTokenException e) {
            // ignore bad window token exception
        }
    }
}
