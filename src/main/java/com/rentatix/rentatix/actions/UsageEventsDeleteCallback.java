/*
 * After usage events are sent, deletes that batch from the repository and starts the error-event
 * half by loading stored errors into errorSaveCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

final class UsageEventsDeleteCallback implements RequestCallback
{
    final UploadEventsAction action;

    UsageEventsDeleteCallback(UploadEventsAction action)
    {
        this.action = action;
    }

    public final void onResult(Object result)
    {
        action.repository.deleteUsages(action.events);
        action.repository.loadUsageErrors(action.errorSaveCallback);
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }
}
