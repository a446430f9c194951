/*
 * Tracker event carrying a world id string, readable only through getWorldId.
 */
package com.rentatix.rentatix.trackerevents;

public class WorldFound
  extends TrackerEvent
{
  private String worldId;

  public final String getWorldId()
  {
    return this.worldId;
  }
}
