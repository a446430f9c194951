package com.rentatix.rentatix.scoring;

import java.util.List;

/**
 * The Scoreboard class is responsible for displaying the score to the user of a list
 * of {@link ScoreDisplay}.
 */
public abstract class Scoreboard {
    /**
     * Player index values passed to ScoreDisplay methods: 0 for the first player and 1 for the
     * second.
     */
    public static int FIRST_PLAYER = 0;
    public static int SECOND_PLAYER = 1;
    /**
     * The list is stored by reference, so later changes to it change which displays are updated.
     */
    List<ScoreDisplay> displays;

    /**
     * Creates a new instance of a {@link Scoreboard}.
     * Sets up the scoreboard with the specified list of {@link ScoreDisplay}.
     * Once configured, calls on {@link #showBanner()} to do the displaying work.
     *
     * @param displays the list of {@link ScoreDisplay}.
     */
    public Scoreboard(final List<ScoreDisplay> displays) {
        this.displays = displays;
        // This calls the subclass's showBanner before the subclass constructor body runs, so
        // subclasses must not need their own fields here.
        showBanner();
    }

    /**
     * Updates every {@link ScoreDisplay} that it is responsible for with the score of a player.
     *
     * @param player the player.
     * @param score the score.
     */
    public final void dispatchPlayerScore(final int player, final int score) {
        for (ScoreDisplay display : this.displays) {
            // The player index and score are passed on unchanged, with no range check.
            display.updatePlayerScore(player, score);
        }
    }

    /**
     * Shows the banner again if {@code refresh} is true.
     */
    public void refresh(final boolean refresh) {
        // Subclasses call this after drawing the end scores, so the banner is drawn again on top
        // of them.
        if (refresh) {
            showBanner();
        }
    }

    /**
     * Displays the banner.
     */
    public abstract void showBanner();
}
