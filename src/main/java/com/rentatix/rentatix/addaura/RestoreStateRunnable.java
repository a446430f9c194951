package com.rentatix.rentatix.addaura;

import android.os.Bundle;

/**
 * Runnable helper class for restoring state to the search view.
 */
final class RestoreStateRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * The bundle representing the state to restore.
     */
    private final Bundle bundle;

    /**
     * Initializes the runnable helper with the given state.
     *
     * @param activity enclosing activity
     * @param bundle bundle to restore
     */
    RestoreStateRunnable(final SelectAugmentationActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // When the options are hidden, a plain augmentation fetch is enough and the saved bundle
        // is not consulted.
        if (!activity.optionsShown) {
            activity.fetchAugmentations();
        } else {
            // A missing bundle or an unset flag falls back to a fresh search. The flag is set by a
            // failed fetch, so the retry resumes at the adapter's current item count with its
            // current query.
            if (bundle != null
                    && bundle.getBoolean(SelectAugmentationActivity.FETCH_RENTATIX_RESULTS_METHOD, false)) {
                activity.startSearch(activity.searchText,
                        activity.augmentationResultAdapter.getItemCount(), activity.augmentationResultAdapter.getQuery());
            } else {
                activity.resetSearch();
            }
        }
    }
}
