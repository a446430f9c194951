package com.rentatix.rentatix.trackingar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.application.DataManager;

/**
 * Touch handler that dismisses the end-of-game splash screen.
 */
final class SplashTouchListener implements View.OnTouchListener {
    final EndScoreRunnable owner;
    final ImageView splashView;
    final TextView scoreView;

    /**
     * Construct a {@code SplashTouchListener}.
     * @param owner The score runnable handling things.
     * @param splashView The splash screen view.
     * @param scoreView The score view.
     */
    SplashTouchListener(final EndScoreRunnable owner, final ImageView splashView,
            final TextView scoreView) {
        this.owner = owner;
        this.splashView = splashView;
        this.scoreView = scoreView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean handled;
        // The views are hidden before the reset, so the screen clears even if the game state
        // changes afterward.
        splashView.setVisibility(View.INVISIBLE);
        scoreView.setVisibility(View.INVISIBLE);
        owner.owner.activity.trackingHelper.reset();
        // Cancelling the delayed hide stops it from running the reset and banner logic again.
        DataManager.getInstance().getHandler().removeCallbacks(owner.owner.bannerRunnable);
        // The touch is consumed only when a banner replaces the splash; otherwise it passes
        // through.
        if (owner.owner.activity.trackingHelper.isFinished()) {
            owner.owner.showBanner(owner.owner.activity.trackingHelper.getRoundCount());
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
