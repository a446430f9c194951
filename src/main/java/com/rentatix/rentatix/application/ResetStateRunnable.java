/*
 * Clears paused under the scheduler lock and lets startSyncIfReady begin a sync if it can.
 */
package com.rentatix.rentatix.application;

final class ResetStateRunnable implements Runnable
{
	final LocationSyncScheduler owner;

	ResetStateRunnable(LocationSyncScheduler sched)
	{
		owner = sched;
	}

	@Override
	public final void run()
	{
		owner.lock.lock();
		owner.paused = false;
		owner.startSyncIfReady(false);
		owner.lock.unlock();
	}
}
