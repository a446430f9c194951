/*
 * Last step of UploadEventsAction: after the error events were sent, it deletes those same events
 * from the repository and completes the action with a null result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

final class ErrorEventsDeleteCallback implements RequestCallback
{
    final UploadEventsAction action;

    ErrorEventsDeleteCallback(UploadEventsAction action)
    {
        this.action = action;
    }

    public final void onResult(Object result)
    {
        action.repository.deleteUsages(action.events);
        action.notifySuccess(null);
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
