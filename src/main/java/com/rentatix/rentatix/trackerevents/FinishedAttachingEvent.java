/*
 * Marker subclass of TrackerEvent with no fields or behaviour of its own.
 */
package com.rentatix.rentatix.trackerevents;

public class FinishedAttachingEvent
  extends TrackerEvent
{
}
