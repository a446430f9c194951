package com.rentatix.rentatix.interfaces;

/**
 * Receives training assessment results.
 */
public interface TrainingStatusListener
{
    /**
     * Called with the training assessment status.
     * @see com.rentatix.rentatix.interfaces.TrainingAssessmentStatus
     */
    void onStatusChanged(TrainingAssessmentStatus status);

}
