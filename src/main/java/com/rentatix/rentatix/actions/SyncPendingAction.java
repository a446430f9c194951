/*
 * Pushes locally pending subscription changes: it gathers subscribed and cached ids from the
 * repository and, unless both sets are empty, runs SyncPendingTask on them; the result is the
 * number of ids sent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.Repository;

import java.util.Set;

public class SyncPendingAction extends DataManagerAction<Integer>
{
    public SyncPendingAction()
    {
        super(null);
    }

    protected final void performRequest()
    {
        Repository repository = dataManager.getRepository();
        Set<String> pendingAuras = repository.getSubscribedIds();
        Set<String> pendingChannels = repository.getCachedIds();
        
        // Nothing pending gives a result of 0 without running a task.
        if (pendingAuras.isEmpty() && pendingChannels.isEmpty()) {
            notifySuccess(0);
            return;
        }
        
        SyncPendingTask task = new SyncPendingTask(this, pendingAuras, pendingChannels,
                repository, pendingAuras, pendingChannels);
        dataManager.executeNow(task);
    }
}
