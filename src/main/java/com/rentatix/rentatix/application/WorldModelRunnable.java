/*
 * Defers setWorldModel to the tracker thread. run applies the stored model through the base method
 * after anything posted earlier.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.WorldModel;

final class WorldModelRunnable implements Runnable {
	final AsyncTracker tracker;
	final WorldModel worldModel;

	WorldModelRunnable(AsyncTracker tracker, WorldModel worldModel)
	{
		this.tracker = tracker;
		this.worldModel = worldModel;
	}

	public final void run() {
		tracker.superSetWorldModel(worldModel);
	}
}
