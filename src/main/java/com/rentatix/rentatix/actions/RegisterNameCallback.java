/*
 * Receives a channel-list result during registration and asks the network service to load a scene
 * named by the first entry; progress reports are ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class RegisterNameCallback implements RequestCallback
{
    final RegisterAction registerAction;

    RegisterNameCallback(RegisterAction registerAction)
    {
        this.registerAction = registerAction;
    }

    public final void onResult(Object result)
    {
        // An empty result list names no scene, so nothing is loaded.
        @SuppressWarnings("unchecked")
        List<String> names = (List<String>)result;
        if (names.isEmpty())
        {
            return;
        }
        // Only the first name is used, e.g. ["a", "b"] loads "a".
        String name = names.get(0);
        registerAction.dataManager.getNetworkService().loadScene(name);
    }

    public final void onProgress(int progress)
    {
    }
}
