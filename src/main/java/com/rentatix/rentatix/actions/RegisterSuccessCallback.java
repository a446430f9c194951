/*
 * Continues registration once subscriptions are loaded: for each loaded aura it asks the
 * repository for that aura's channel list, then adds a LoginCallback to the session before calling
 * register, so the listener is in place before any outcome arrives.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

final class RegisterSuccessCallback implements RequestCallback
{
    final RegisterAction registerAction;

    RegisterSuccessCallback(RegisterAction registerAction)
    {
        this.registerAction = registerAction;
    }

    @SuppressWarnings("unchecked")
    public final void onResult(Object result)
    {
        for (Aura aura : (List<Aura>)result) {
            registerAction.dataManager.getRepository().loadChannelList(aura.getAuraId(), registerAction.nameCallback);
        }
        SessionManager manager = registerAction.dataManager.getSession();
        manager.addListener(new LoginCallback(this, manager));
        manager.register(registerAction.name, registerAction.password, registerAction.email);
    }


    public final void onProgress(int progress)
    {
        registerAction.notifyError(progress);
    }
}
