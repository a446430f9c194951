/*
 * Runs the subscription update for SyncPendingAction, then clears the repository, schedules an
 * immediate location sync and reports how many ids were sent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.LocationSyncScheduler;
import com.rentatix.rentatix.repository.Repository;

import java.util.Set;

final class SyncPendingTask extends UpdateSubscriptionsAction
{
    final SyncPendingAction action;
    final Set pendingAuras;
    final Set pendingChannels;
    final Repository repository;

    SyncPendingTask(SyncPendingAction action, Set pendingAuras, Set pendingChannels, Repository repository, Set added, Set removed)
    {
        super(pendingAuras, pendingChannels);
        this.action = action;
        this.repository = repository;
        this.pendingAuras = added;
        this.pendingChannels = removed;
    }

    public final void onFinished(DataManagerAction<Void> finished, Void result)
    {
        // The repository is cleared only after the update succeeds; on failure it is left as it
        // was.
        repository.clear();
        LocationSyncScheduler.scheduleImmediateSync();
        // Counts both sets, e.g. 3 subscribed and 2 cached ids give 5.
        action.notifySuccess(pendingAuras.size() + pendingChannels.size());
    }

    public final void onFailed(DataManagerAction<Void> finished, LocalizedString error)
    {
        action.notifyFailure(error);
    }
}
