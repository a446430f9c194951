package com.rentatix.rentatix.trackingar;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Implementation for update score.
 */
final class UpdateScoreRunnable implements Runnable {
    final GameViewCallback owner;
    final int playerScore;
    final int computerScore;

    /**
     * Construct a {@code UpdateScoreRunnable}.
     * @param playerScore The player score.
     * @param computerScore The computer score.
     * @param owner The callback that owns this one.
     */
    UpdateScoreRunnable(final GameViewCallback owner,
                                  final int playerScore,
                                  final int computerScore) {
        this.owner = owner;
        this.playerScore = playerScore;
        this.computerScore = computerScore;
    }

    @Override
    public void run() {
        TextView tv = (TextView) owner.activity.findViewById(R.id.rentatix_score_board);
        // The text is built here and not from resources, so it is always in English; for example 3
        // and 1 give "Player:  3      Computer:  1".
        tv.setText("Player:  " + playerScore
                + "      Computer:  " + computerScore);
        tv.setVisibility(View.VISIBLE);
        // The scores are stored so the end screen can show them later.
        owner.activity.trackingHelper.setPlayerScore(playerScore);
        owner.activity.trackingHelper.setComputerScore(computerScore);
    }
}
