/*
 * Delivers one training assessment status to every listener registered on a Tracker, on whichever
 * thread runs it.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.interfaces.TrainingStatusListener;

/* package */ final class TrackerAssessmentNotifier implements Runnable
{
    final Tracker tracker;
    final TrainingAssessmentStatus status;

    TrackerAssessmentNotifier(Tracker tracker, TrainingAssessmentStatus status)
    {
        this.tracker = tracker;
        this.status = status;
    }

    public final void run()
    {
        // The loop runs inside the tracker's listener lock, so code that changes the listener
        // collection under that lock waits until every listener has been called.
        synchronized (tracker.trackerAssessmentListenerLock)
        {
            for (TrainingStatusListener trackerAssessmentListener : tracker.trackerAssessmentListeners)
            {
                trackerAssessmentListener.onStatusChanged(status);
            }
        }
    }
}
