/*
 * Handles the result of a channel subscription. On success the returned channel is stored in the
 * repository, the progress dialog is closed, the map view is redrawn, and the map is marked as
 * subscribed and refreshed. On failure the dialog is closed and a subscription-change error is
 * shown.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.ProgressDialog;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.application.DataManager;

final class SubscribeCallback implements DataManagerCallback {
    final HappeningMap map;
    final ProgressDialog progressDialog;

    SubscribeCallback(HappeningMap map, ProgressDialog progressDialog) {
        this.map = map;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFinished(DataManagerAction dataManagerAction, Object channelObject) {
        // The result is cast to Channel, so the action must deliver a Channel or a
        // ClassCastException is thrown.
        Channel subscribedChannel = (Channel) channelObject;
        DataManager.getInstance().getRepository().addChannel(subscribedChannel);

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.map.mapView.invalidate();

        this.map.haveSubscribed = true;
        this.map.refreshMap();
    }

    @Override
    public final void onFailed(DataManagerAction dataManagerAction, LocalizedString error) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.map.showDialog(R.string.rentatix_subscribeChangeError);
    }
}
