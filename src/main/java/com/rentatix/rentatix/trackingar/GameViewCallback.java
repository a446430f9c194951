package com.rentatix.rentatix.trackingar;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.scoring.ScoreDisplay;
import com.rentatix.rentatix.scoring.Scoreboard;

/**
 * Implementation for Rentatix game.
 * <p>
 * Displays progress information. Mostly gets all the views into the right UI thread.
 */
final class GameViewCallback implements ScoreDisplay {
    final TrackingActivity activity;
    final Runnable bannerRunnable;

    /**
     * Construct a {@code GameViewCallback}.
     * @param activity The tracking activity.
     */
    GameViewCallback(final TrackingActivity activity) {
      this.activity = activity;
      // One hide runnable is created per callback and reused, so removeCallbacks can cancel the
      // exact instance that was posted.
      bannerRunnable = new HideBannerRunnable(this);
    }

    /**
     * Show the banner for the given game type; tapping it hides it again.
     * @param bannerType The type of banner (hockey/football).
     */
    void showBanner(final int bannerType) {
        ImageView iv = (ImageView) activity.findViewById(R.id.rentatix_game_banner_view);
        iv.setImageDrawable(activity.getResources()
                .getDrawable(bannerType
                        == Scoreboard.FIRST_PLAYER
                        ? R.drawable.rentatix_football_banner
                        : R.drawable.rentatix_hockey_banner));
        iv.setBackgroundColor(Color.TRANSPARENT);
        iv.setVisibility(View.VISIBLE);
        // A new touch listener replaces any earlier one on the same view.
        iv.setOnTouchListener(new BannerTouchListener(this, iv));
    }

    @Override
    public void displayBanner(final int bannerType) {
        // Score events may come from outside the UI thread, so each is wrapped and posted.
        activity.runOnUiThread(new DisplayBannerRunnable(this, bannerType));
    }

    @Override
    public void updatePlayerScore(final int player, final int score) {
        // Each call brings one side's score; the board shows it with the other side's last score.
        final TrackingScoreState state = activity.trackingHelper;
        if (player == Scoreboard.FIRST_PLAYER) {
            state.setPlayerScore(score);
        } else {
            state.setComputerScore(score);
        }
        activity.runOnUiThread(new UpdateScoreRunnable(this, state.getPlayerScore(), state.getComputerScore()));
    }

    @Override
    public void displayEndScore(final int type, final boolean playerWin) {
        activity.runOnUiThread(new EndScoreRunnable(this, type, playerWin));
    }
}
