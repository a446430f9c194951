/*
 * Receives the stored error events for UploadEventsAction and uploads them as one JSON array to
 * the error-events endpoint at priority 4; ErrorEventsDeleteCallback then removes them locally,
 * reading the list stored here in action.events.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

import org.json.JSONArray;

final class ErrorEventsSaveCallback implements RequestCallback
{
    final UploadEventsAction action;

    ErrorEventsSaveCallback(UploadEventsAction action)
    {
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    public final void onResult(Object result)
    {
        action.events = (List<UsageEvent>)result;
        // With no error events there is nothing to upload, so the action succeeds straight away.
        if (action.events.isEmpty()) {
            action.notifySuccess(null);
        } else {
            DiscardRequest removeRequest = new DiscardRequest("/phone/saveErrorEvents");
            
            // Each event becomes one element, e.g. three events give a three-element array sent as
            // the single data parameter.
            JSONArray json = new JSONArray();
            for (UsageEvent e : action.events) {
                json.put(e.toJson());
            }
            removeRequest.addParameter("data", json.toString());
            removeRequest.markAsUpload();
            removeRequest.setListener(action.errorDeleteCallback);
            removeRequest.setPriority(4);
            
            action.dataManager.getSession().sendRequest(action.actionId, removeRequest);
        }
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
