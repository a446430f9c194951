/*
 * Starts the first fetch once a sync is scheduled. The first run marks the scheduler ready and
 * starts a subscriptions fetch that reports to pairListener, and later runs start nothing.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.FetchSubscriptionsAction;

/* package */ final class SyncRunnable implements Runnable {
    final LocationSyncScheduler owner;

    SyncRunnable(LocationSyncScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (LocationSyncScheduler.instance != null)
        {
            // This is the same monitor that startSyncIfReady locks, so ready and syncTask change
            // as one step relative to it.
            synchronized (LocationSyncScheduler.instance)
            {
                if (!owner.ready)
                {
                    owner.ready = true;
                    // Kept in syncTask so that stopSync can cancel it.
                    owner.syncTask = new FetchSubscriptionsAction(owner.pairListener);
                    DataManager.getInstance().executeNow(owner.syncTask);
                }
                else
                {
                    // skipping scheduled sync, the initial fetch has already been started
                }
            }
        }
    }
}
