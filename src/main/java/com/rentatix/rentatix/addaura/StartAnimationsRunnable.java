package com.rentatix.rentatix.addaura;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentatix.rentatix.R;

/**
 * Runnable helper class for starting animations after they have been drawn.
 */
final class StartAnimationsRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * Initializes the runnable helper with the given state.
     *
     * @param activity enclosing activity
     */
    StartAnimationsRunnable(final SelectAugmentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Clearing the flag lets the next bind of an animation row post this runnable again.
        activity.searchInProgress = false;
        final ListView list = activity.getListView();
        final int count = list.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = list.getChildAt(i);
            // Only row layouts are searched for the type icon. Other children, such as a loading
            // row, are skipped.
            if (child instanceof ViewGroup) {
                final ImageView icon = (ImageView) child.findViewById(R.id.rentatix_augmentationType);
                // Animated icons are started here because an AnimationDrawable started before it
                // is drawn does not run.
                if (icon != null && icon.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) icon.getDrawable()).start();
                }
            }
        }
    }
}
