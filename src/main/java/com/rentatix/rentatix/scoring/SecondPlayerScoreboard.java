package com.rentatix.rentatix.scoring;

import java.util.List;

/**
 * SecondPlayerScoreboard is responsible for displaying the second player's score amongst a list
 * of {@link ScoreDisplay}. Extends {@link Scoreboard}.
 */
public final class SecondPlayerScoreboard extends Scoreboard {

    /**
     * Creates a new instance of {@link SecondPlayerScoreboard} using the supplied list
     * of {@link ScoreDisplay}
     *
     * @param displays the supplied displays.
     */
    public SecondPlayerScoreboard(final List<ScoreDisplay> displays) {
        // The base constructor calls showBanner, which uses the displays field it has just set.
        super(displays);
    }

    /**
     * Implements {@link Scoreboard#showBanner()}.
     * Displays the Second Player banner on every display.
     */
    @Override
    public final void showBanner() {
        // Shows the second-player banner on every display.
        for (ScoreDisplay display : this.displays) {
            display.displayBanner(SECOND_PLAYER);
        }
    }

    /**
     * Implements {@link Scoreboard#refresh(boolean)}.
     * Displays the end results for Second Player on every display.
     */
    @Override
    public final void refresh(final boolean won) {
        for (ScoreDisplay display : this.displays) {
            // The end score is shown first; the base class then shows the banner again only when
            // won is true.
            display.displayEndScore(SECOND_PLAYER, won);
        }
        super.refresh(won);
    }
}
