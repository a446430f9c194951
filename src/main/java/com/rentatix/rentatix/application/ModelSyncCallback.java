package com.rentatix.rentatix.application;

import android.util.Pair;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles the result of a model sync against the renderer's current state. It compares world
 * models and augmentation link keys with the fetched lists. Mismatches go to processAugmentations,
 * and stale keys go to a PendingRemovalTask. It then lets the scheduler start another sync. Work
 * runs under both the scheduler instance's monitor and owner.lock.
 */
final class ModelSyncCallback implements DataManagerCallback
{
	final LocationSyncScheduler owner;
	
	ModelSyncCallback(LocationSyncScheduler sched)
	{
		owner = sched;
	}
	
	@Override
	public final void onFinished(DataManagerAction action,
								 Object data)
	{
		// The first list holds available link keys and the second holds model ids. A result
		// arriving after ready was cleared is discarded.
		final Pair<List<String>, List<String>> retval = (Pair<List<String>, List<String>>)data;

		synchronized (LocationSyncScheduler.instance)
		{
			if (!owner.ready)
			{
				return;
			}
			
			final RentatixRenderer netmgr = DataManager.getInstance().getNetworkService();
			final List<String> available = retval.first;
			final List<String> models = retval.second;

			// Example: available [a,b] with augmentation keys [b,c] gives valid {c} and removals
			// {a}. Models [w1] with world models [w1,w2] gives invalid {w2}.
			final Set<String> invalid = new HashSet<String>();
			final Set<String> valid = new HashSet<String>();
			final Set<String> removals = new HashSet<String>(available);

			for (WorldModel wm : netmgr.getWorldModels())
			{
				final String id = wm.getWorldId();

				if (!models.contains(id))
				{
					invalid.add(id);
				}
			}

			for (Augmentation ag : netmgr.getAugmentations())
			{
				final String key = ag.getLinkKey();

				if (!available.contains(key))
				{
					valid.add(key);
				}

				removals.remove(key);
			}

			owner.paused = false;
			owner.syncInProgress = false;
			owner.lock.lock();

			// Pausing until processAugmentations finishes keeps startSyncIfReady from starting
			// another sync.
			if ((valid.size() > 0) || (invalid.size() > 0))
			{
				owner.paused = true;
				netmgr.processAugmentations(invalid,
										   valid,
										   owner.periodicRunnable);
			}
			
			// syncInProgress stays true until PendingRemovalTask finishes, which then retries
			// startSyncIfReady.
			if (removals.size() > 0)
			{
				owner.syncInProgress = true;

				owner.syncTask = new PendingRemovalTask(this, removals);

				DataManager.getInstance().executeNow(owner.syncTask);
			}
			
			owner.startSyncIfReady(false);
			owner.lock.unlock();
		}
	}
	
	@Override
	public final void onFailed(DataManagerAction action,
							   LocalizedString reason)
	{
		synchronized (LocationSyncScheduler.instance)
		{
			owner.ready = false;
		}
	}
}
