package com.rentatix.rentatix.trackingar;

/**
 * Score state during a tracking session.
 */
final class TrackingScoreState {
    private int playerScore = 0;
    private int computerScore = 0;
    /**
     * The round count holds whatever type EndScoreRunnable stored, which later selects the banner
     * image.
     */
    private int roundCount;
    private boolean finished;

    public TrackingScoreState() {}

    /**
     * @return The player score.
     */
    public int getPlayerScore() {
        return playerScore;
    }

    /**
     * Set the player score.
     * @param playerScore The player score.
     */
    public void setPlayerScore(final int playerScore) {
        this.playerScore = playerScore;
    }

    /**
     * @return The computer score.
     */
    public int getComputerScore() {
        return computerScore;
    }

    /**
     * Set the computer score.
     * @param computerScore The computer score.
     */
    public void setComputerScore(final int computerScore) {
        this.computerScore = computerScore;
    }

    /**
     * Reset the state.
     */
    public void reset() {
        playerScore = 0;
        computerScore = 0;
    }

    /**
     * @return The total score.
     */
    public int getTotalScore() {
        return playerScore + computerScore;
    }

    /**
     * @return The round count.
     */
    public int getRoundCount() {
        return roundCount;
    }

    /**
     * Set the round count.
     * @param roundCount The round count.
     */
    public void setRoundCount(final int roundCount) {
        this.roundCount = roundCount;
    }


    /**
     * @return TRUE if the game is finished.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Set the finished.
     * @param finished TRUE if the game is finished.
     */
    public void setFinished(final boolean finished) {
        this.finished = finished;
    }
}
