/*
 * Runs on the UI thread, posted by GameViewCallback.displayEndScore, to show the end-of-game
 * screen. It records the game type and win flag in the activity's shared score state and hides the
 * running score board and banner. When any points were scored, it shows the final scores over a
 * splash image and posts the shared bannerRunnable to hide them later.
 */
package com.rentatix.rentatix.trackingar;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.scoring.Scoreboard;

/**
 * Implementation for end scores.
 * <p>
 * Puts up end screen for game.
 */
final class EndScoreRunnable implements Runnable {
    final GameViewCallback owner;
    final int type;
    final boolean playerWin;

    /**
     * Construct a {@code EndScoreRunnable}.
     * @param owner The callback that owns this one.
     * @param type The type of end score (football/hockey).
     * @param playerWin Flag indicating if the player has won the game.
     */
    EndScoreRunnable(final GameViewCallback owner,
                               final int type, final boolean playerWin) {
        this.owner = owner;
        this.type = type;
        this.playerWin = playerWin;
    }

    @Override
    public void run() {
        owner.activity.trackingHelper.setRoundCount(type);
        // The finished flag takes the win flag, so the hide and touch handlers redraw the banner
        // only after a win.
        owner.activity.trackingHelper.setFinished(playerWin);

        TextView scoreBoard = (TextView) owner.activity.findViewById(R.id.rentatix_score_board);
        scoreBoard.setVisibility(View.INVISIBLE);
        ImageView iv = (ImageView) owner.activity.findViewById(R.id.rentatix_game_banner_view);
        iv.setVisibility(View.INVISIBLE);
        // A zero total shows nothing more and posts no hide.
        if (owner.activity.trackingHelper.getTotalScore() != 0) {
            // Handler delays are in milliseconds, so this hides the screen after ten seconds.
            DataManager.getInstance().getHandler().postDelayed(owner.bannerRunnable, 10 * 1000);

            TextView finalScoreBoard = (TextView)
                    owner.activity.findViewById(R.id.rentatix_final_score_board);
            // Scores 3 and 2 give "Player: 3", a line break, "Computer: 2", then two line breaks.
            finalScoreBoard.setText("Player: " + owner.activity.trackingHelper.getPlayerScore()
                    + "\nComputer: " + owner.activity.trackingHelper.getComputerScore() + "\n\n");
            finalScoreBoard.setVisibility(View.VISIBLE);
            iv = (ImageView) owner.activity.findViewById(R.id.rentatix_game_splash_view);
            iv.setImageDrawable(owner.activity.getResources()
                    .getDrawable(type == Scoreboard.FIRST_PLAYER
                            ? R.drawable.rentatix_football_splash_screen
                            : R.drawable.rentatix_hockey_splash_screen));
            iv.setBackgroundColor(Color.TRANSPARENT);
            iv.setVisibility(View.VISIBLE);
            // A tap cancels the pending bannerRunnable, so the hide does not run twice.
            iv.setOnTouchListener(new SplashTouchListener(this, iv, finalScoreBoard));
        }
    }
}
