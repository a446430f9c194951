/*
 * Two tracker modes, tracking and assessing, passed to RentatixRenderer.setTrackerMode.
 */
package com.rentatix.rentatix.interfaces;

public enum TrackerMode
{
    kTrackerTracking,
    
    kTrackerAssessing
}
