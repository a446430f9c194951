package com.rentatix.rentatix.trackingar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handler so that users can dismiss a banner by tapping on it.
 */
final class BannerTouchListener implements View.OnTouchListener {
    final GameViewCallback owner;
    final ImageView view;

    /**
     * Construct a {@code BannerTouchListener}.
     * @param owner The owner listener.
     * @param view The view on which this listener operates.
     */
    BannerTouchListener(final GameViewCallback owner, final ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The banner hides on any touch event, not only on a tap.
        view.setVisibility(View.INVISIBLE);

        // Do not consume this event
        return false;
    }
}
