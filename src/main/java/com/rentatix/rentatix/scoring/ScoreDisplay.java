package com.rentatix.rentatix.scoring;

/**
 * The ScoreDisplay interface is responsible for displaying the score of a player.
 */
public interface ScoreDisplay {
    /**
     * Displays the end score for given player.
     *
     * @param player the player
     * @param won if the player won
     */
    void displayEndScore(final int player, final boolean won);

    /**
     * Displays the banner for a given player's score.
     *
     * @param player the player to show the score for.
     */
    void displayBanner(final int player);

    /**
     * Updates a given player's score to the provided score.
     *
     * @param player the player.
     * @param score the score.
     */
    void updatePlayerScore(final int player, final int score);
}
