package com.rentatix.rentatix.addaura;

import android.content.Intent;

import com.rentatix.rentatix.data.BitmapData;

/**
 * Runnable helper class for saving image and video data from intents into the
 * current state.
 */
final class AugmentationIntentRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    private final SelectAugmentationActivity activity;

    /**
     * The intent being processed.
     */
    private final Intent intent;

    /**
     * Initializes the runnable helper with the given state.
     *
     * @param activity enclosing activity
     * @param intent intent being processed
     */
    AugmentationIntentRunnable(final SelectAugmentationActivity activity,
            final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The BitmapData is built from the intent before it reaches the activity, so the activity
        // receives decoded data rather than the raw intent.
        final BitmapData data = new BitmapData(activity, intent);
        activity.uploadImage(data);
    }
}
