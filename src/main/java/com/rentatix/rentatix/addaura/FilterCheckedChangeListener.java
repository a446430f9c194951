package com.rentatix.rentatix.addaura;

import android.widget.RadioGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationContentFlags;

/**
 * Change listener for the filter type options. This will properly reset
 * displays between the augmentation list and the blinkx search.
 */
final class FilterCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the change listener with state from the enclosing activity.
     *
     * @param activity enclosing activity
     */
    FilterCheckedChangeListener(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Switching to the Blinkx option swaps in the video adapter. The adapter is set only when
        // it changes, so the list position is not reset needlessly.
        if (checkedId == R.id.rentatix_blinkxOption) {
            activity.inBlinkx = true;
            if (activity.getListAdapter() != activity.blinkxResultAdapter) {
                activity.setListAdapter(activity.blinkxResultAdapter);
            }
        } else {
            activity.inBlinkx = false;
            if (activity.getListAdapter() != activity.augmentationResultAdapter) {
                activity.setListAdapter(activity.augmentationResultAdapter);
            }
            // Each content option maps to one query key. Any other id, including "all", maps to
            // the empty key, meaning no filter.
            if (checkedId == R.id.rentatix_imageOption) {
                activity.augmentationResultAdapter.setQuery(AugmentationContentFlags.IMAGE_KEY);
            } else if (checkedId == R.id.rentatix_animOption) {
                activity.augmentationResultAdapter.setQuery(AugmentationContentFlags.ANIMATION_KEY);
            } else if (checkedId == R.id.rentatix_threeDOption) {
                activity.augmentationResultAdapter.setQuery(AugmentationContentFlags.MODEL_KEY);
            } else {
                activity.augmentationResultAdapter.setQuery(AugmentationContentFlags.EMPTY_KEY);
            }
        }
        // The search is reset after every change, so results always match the selected filter.
        activity.resetSearch();
    }
}
