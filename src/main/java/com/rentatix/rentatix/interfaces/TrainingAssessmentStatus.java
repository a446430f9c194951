package com.rentatix.rentatix.interfaces;

/**
 * This type defines values used to return the training assessment status of an aura.
 *
 */
public enum TrainingAssessmentStatus
{
    kTrainingRed,
    kTrainingAmber,
    kTrainingGreen,
    kTrainingUndefined;
    
    /**
     * Any out-of-range ordinal, negative included, maps to kTrainingUndefined rather than
     * throwing.
     */
    public static TrainingAssessmentStatus fromOrdinal(int ordinal)
    {
        // Lookup by ordinal, so reordering the constants changes what stored ordinals decode to.
        for (TrainingAssessmentStatus value : TrainingAssessmentStatus.values())
        {
            if (value.ordinal() == ordinal)
            {
                return value;
            }
        }
        return kTrainingUndefined;
    }
}
