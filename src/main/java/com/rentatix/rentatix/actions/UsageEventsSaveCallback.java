/*
 * Receives stored usage events and uploads them as one JSON array to the usage-events endpoint
 * with UsageEventsDeleteCallback as listener; the list is kept in action.events for that delete
 * step.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

import org.json.JSONArray;

final class UsageEventsSaveCallback implements RequestCallback
{
    final UploadEventsAction action;

    UsageEventsSaveCallback(UploadEventsAction action)
    {
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    public final void onResult(Object result)
    {
        action.events = (List<UsageEvent>)result;
        // With no usage events the upload is skipped and the chain moves straight to error events.
        if (action.events.isEmpty()) {
            action.repository.loadUsageErrors(action.errorSaveCallback);
        } else {
            DiscardRequest removeRequest = new DiscardRequest("/phone/saveUsageEvents");
            
            JSONArray json = new JSONArray();
            for (UsageEvent e : action.events) {
                json.put(e.toJson());
            }
            removeRequest.addParameter("data", json.toString());
            removeRequest.markAsUpload();
            // No priority is set here, unlike the error upload, which uses 4.
            removeRequest.setListener(action.usageDeleteCallback);
            
            action.dataManager.getSession().sendRequest(action.actionId, removeRequest);
        }
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
