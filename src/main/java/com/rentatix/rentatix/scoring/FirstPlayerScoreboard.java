package com.rentatix.rentatix.scoring;

import java.util.List;

/**
 * FirstPlayerScoreboard is responsible for displaying the first player's score amongst a list
 * of {@link ScoreDisplay}. Extends {@link Scoreboard}.
 */
public final class FirstPlayerScoreboard extends Scoreboard {

    /**
     * Creates a new instance of {@link FirstPlayerScoreboard} with the specified list
     * of {@link ScoreDisplay}.
     *
     * @param displays the supplied displays.
     */
    public FirstPlayerScoreboard(final List<ScoreDisplay> displays) {
        // The base constructor calls showBanner, which uses the displays field it has just set.
        super(displays);
    }

    /**
     * Implements {@link Scoreboard#showBanner()}.
     * Displays the First Player banner on every display.
     */
    @Override
    public final void showBanner() {
        // Shows the first-player banner on every display.
        for (ScoreDisplay display : this.displays) {
            display.displayBanner(FIRST_PLAYER);
        }
    }

    /**
     * Implements {@link Scoreboard#refresh(boolean)}.
     * Displays the end results for First Player on every display.
     */
    @Override
    public final void refresh(final boolean refresh) {
        for (ScoreDisplay display : this.displays) {
            // The end score is shown first; the base class then shows the banner again only when
            // the flag is true.
            display.displayEndScore(FIRST_PLAYER, refresh);
        }
        super.refresh(refresh);
    }
}
