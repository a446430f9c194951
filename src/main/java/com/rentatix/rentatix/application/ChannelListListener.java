/*
 * Chains channel fetches: each successful FetchChannelsByIdAction that returns ids starts another
 * fetch for those ids, with this listener as its callback, while the controller's listAction slot
 * holds the one fetch that is running.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelsByIdAction;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

final class ChannelListListener implements DataManagerCallback<List<String>> {

    final ChannelSyncController owner;

    ChannelListListener(final ChannelSyncController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFinished(final DataManagerAction<List<String>> action, final List<String> result) {
        if (result.isEmpty()) {
            this.owner.listAction = null;
        }
        // Only the current fetch may continue the chain, so results from a replaced action are
        // ignored; an empty list, cleared just above, also ends it here.
        if (this.owner.listAction != null && this.owner.listAction == action) {
            this.owner.listAction = new FetchChannelsByIdAction(result, this);
            DataManager.getInstance().executeNow(this.owner.listAction);
        }
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        this.owner.listAction = null;
    }
}
