/*
 * A rating request for one channel that also serves as its own completion handler. The channel id
 * and rating go to the RateChannelAction superclass, and either outcome closes the progress
 * dialog. A failure also shows the network-error dialog through the map of the click listener that
 * created it.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.ProgressDialog;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RateChannelAction;

final class RateChannelCallback extends RateChannelAction {
    final RateChannelClickListener outer;
    final ProgressDialog progressDialog;

    RateChannelCallback(RateChannelClickListener outer, String channelUuid, float rating, ProgressDialog progressDialog) {
        super(channelUuid, rating);
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFinished(DataManagerAction<String> dataManagerAction, String resultId) {
        // The null and isShowing checks let a dialog that was never shown, or was already closed,
        // pass without error.
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onFailed(DataManagerAction<String> dataManagerAction,
                         LocalizedString errorMessage) {
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }

        this.outer.map.showDialog(R.string.rentatix_networkError);
    }
}
