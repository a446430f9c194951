/*
 * Removes stale augmentation keys found by ModelSyncCallback. owner.owner is the scheduler.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RemoveItemsAction;

import java.util.Collection;

final class PendingRemovalTask extends RemoveItemsAction
{
	final ModelSyncCallback owner;
	
	PendingRemovalTask(ModelSyncCallback callback,
					   Collection<String> ids)
	{
		super(ids);

		owner = callback;
	}
	
	/**
	 * Clears syncInProgress under the scheduler lock so startSyncIfReady can proceed.
	 */
	@Override
	public final void onFinished(DataManagerAction<Void> action,
						   		 Void data)
	{
		owner.owner.lock.lock();
		owner.owner.syncInProgress = false;
		owner.owner.startSyncIfReady(false);
		owner.owner.lock.unlock();
	}
	
	/**
	 * Failure clears ready and retries the sync in 60 seconds.
	 */
	@Override
	public final void onFailed(DataManagerAction<Void> action,
							   LocalizedString error)
	{
		synchronized (LocationSyncScheduler.instance)
		{
			owner.owner.ready = false;
		}

		LocationSyncScheduler.scheduleSync(60);
	}
}
