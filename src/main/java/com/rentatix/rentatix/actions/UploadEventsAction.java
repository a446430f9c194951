/*
 * Uploads stored usage events and then error events in a chain of callbacks that share this
 * action's repository and events fields: load usage, send, delete locally, load errors, send,
 * delete locally, succeed. The events field holds whichever batch is in flight, so each delete
 * step removes the batch its save step sent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.Repository;

import java.util.List;

public final class UploadEventsAction extends DataManagerAction
{
    Repository repository;
    
    private final RequestCallback usageSaveCallback = new UsageEventsSaveCallback(this);
    
    final RequestCallback usageDeleteCallback = new UsageEventsDeleteCallback(this);
    
    final RequestCallback errorSaveCallback = new ErrorEventsSaveCallback(this);
    
    final RequestCallback errorDeleteCallback = new ErrorEventsDeleteCallback(this);

    List<UsageEvent> events;

    public UploadEventsAction()
    {
        super(null);
    }

    @Override
    protected final void performRequest()
    {
        repository = dataManager.getRepository();
        repository.loadUsageEvents(usageSaveCallback);
    }

    @Override
    public final void onFinished(DataManagerAction finished, Object result)
    {
        // Do nothing.
    }

    @Override
    public final void onFailed(DataManagerAction finished, LocalizedString error)
    {
        // Do nothing.
    }
}
