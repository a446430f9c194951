/*
 * Listens on SessionManager for the outcome of register; onStart and onProgress each remove this
 * listener before acting. On start it renames the creator from the captured user id to the new
 * name, starts channel sync and reports the credentials; on progress it reports the int as an
 * error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.ChannelSyncController;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.ProgressListener;

final class LoginCallback implements ProgressListener
{
    final RegisterSuccessCallback callback;
    final SessionManager manager;

    LoginCallback(RegisterSuccessCallback callback, SessionManager manager)
    {
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public final void onStart()
    {
        manager.removeListener(this);
        callback.registerAction.dataManager.getRepository().renameCreator(
                callback.registerAction.userId, callback.registerAction.name);
        ChannelSyncController.start();
        // The credentials are read only after renameCreator and the sync start, so that success is
        // reported last.
        callback.registerAction.notifySuccess(manager.getCredentials());
    }

    @Override
    public final void onProgress(int progress)
    {
        manager.removeListener(this);
        callback.registerAction.notifyError(progress);
    }

    @Override
    public final void onStop()
    {
    }
}
