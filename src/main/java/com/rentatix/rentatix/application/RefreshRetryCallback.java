/*
 * Handles the result of a location refresh for LocationSyncScheduler. A non-empty tag list posts
 * the sync runnable to the render thread. An empty list resets the renderer when on Wi-Fi and
 * schedules the next sync in 300 seconds. Out-of-memory failures are retried up to three times.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

final class RefreshRetryCallback implements DataManagerCallback
{
	final LocationSyncScheduler owner;
	
	RefreshRetryCallback(LocationSyncScheduler sched)
	{
		owner = sched;
	}
	
	@Override
	public final void onFinished(DataManagerAction action, Object result)
	{
		final List<?> fence_tags = (List<?>)result;

		owner.pendingAttempts = 0;

		synchronized (LocationSyncScheduler.instance)
		{
			// Only acts when ready is set, and clears it so the same result is not acted on twice.
			if (owner.ready)
			{
				owner.ready = false;

				final DataManager dmgr = DataManager.getInstance();

				if (fence_tags.size() > 0)
				{
					dmgr.getNetworkService().postToRenderThread(owner.syncRunnable);
				}
				else
				{
					if (dmgr.isWifi())
					{
						dmgr.getNetworkService().reset();
					}

					LocationSyncScheduler.scheduleSync(300);
				}
			}
		}
	}

	@Override
	public final void onFailed(DataManagerAction action, LocalizedString reason)
	{
		synchronized (LocationSyncScheduler.instance)
		{
			// Attempts 0, 1 and 2 retry, so the count reaches 3; the next out-of-memory failure,
			// like any other failure, resets the count and clears ready.
			if ((reason.getResId() ==
				 R.string.rentatix_out_of_memory_error) &&
				(owner.pendingAttempts < 3))
			{
				owner.pendingAttempts += 1;
				owner.lock.lock();
				owner.startSyncIfReady(true);
				owner.lock.unlock();
			}
			else
			{
				owner.pendingAttempts = 0;
				owner.ready = false;
			}
		}

		// Runs on every failure, including retried ones, so a sync is always scheduled 60 seconds
		// later.
		LocationSyncScheduler.scheduleSync(60);
	}
}
