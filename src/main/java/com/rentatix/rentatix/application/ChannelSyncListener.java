/*
 * Handles the location-based groups request: a finish frees the controller's locationAction slot
 * and, for a non-empty id list with no list fetch running, starts FetchChannelsByIdAction with the
 * controller's list callback; a failure of the current request schedules a RetrySyncRunnable.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelsByIdAction;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

final class ChannelSyncListener implements DataManagerCallback<List<String>> {

    final ChannelSyncController owner;

    ChannelSyncListener(final ChannelSyncController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFinished(final DataManagerAction<List<String>> action, final List<String> result) {
        // Cleared first because updateLocation only sends a new groups request while
        // locationAction is null.
        this.owner.locationAction = null;
        if (!result.isEmpty() && this.owner.listAction == null) {
            this.owner.listAction = new FetchChannelsByIdAction(result, this.owner.listCallback);
            DataManager.getInstance().executeNow(this.owner.listAction);
        }
    }

    @Override
    public final void onFailed(final DataManagerAction action, final LocalizedString reason) {
        // The identity check ignores failures from stale actions, so each current request
        // schedules at most one retry.
        if (this.owner.locationAction != null && action == this.owner.locationAction) {
            this.owner.locationAction = null;
            // Try the location-based request again in 10 seconds.
            DataManager.getInstance().getHandler()
                    .postDelayed(new RetrySyncRunnable(this), 10000L);
        }
    }
}
