/*
 * Abstract base for tracker events, holding a private int type with no accessor.
 */
package com.rentatix.rentatix.trackerevents;

public abstract class TrackerEvent
{
  private int type;
}
