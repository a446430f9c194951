package com.rentatix.rentatix.trackingar;

import android.view.View;

import com.rentatix.rentatix.R;

/**
 * Hides the final score and splash screen; posted with a 10 second delay after a game ends.
 */
final class HideBannerRunnable implements Runnable {
    final GameViewCallback owner;

    /**
     * Construct a {@code HideBannerRunnable}.
     * @param owner The game callback.
     */
    HideBannerRunnable(final GameViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runs either after the 10 second delay or directly when a new banner is displayed.
        owner.activity.findViewById(R.id.rentatix_final_score_board).setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.rentatix_game_splash_view).setVisibility(View.INVISIBLE);
        // Resetting clears only the scores; the round count and finished flag stay, so the check
        // below still sees the last game.
        owner.activity.trackingHelper.reset();
        // If the game is finished the banner is shown again, with the stored round count used as
        // the banner type.
        if (owner.activity.trackingHelper.isFinished()) {
            owner.showBanner(owner.activity.trackingHelper.getRoundCount());
        }
    }
}
