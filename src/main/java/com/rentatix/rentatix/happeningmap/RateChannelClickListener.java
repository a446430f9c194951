/*
 * Sends the rating chosen on the rating bar for one channel. The rating dialog is cancelled, a
 * wait dialog is shown, and the data manager runs a RateChannelCallback that carries the rating
 * and the wait dialog; that callback closes the wait dialog when the request finishes or fails.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.RatingBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

final class RateChannelClickListener implements View.OnClickListener {
    final HappeningMap map;
    final Dialog dialog;
    final String channelUuid;
    final RatingBar ratingBar;

    RateChannelClickListener(HappeningMap map, Dialog dialog, String channelUuid, RatingBar ratingBar) {
        this.map = map;
        this.dialog = dialog;
        this.channelUuid = channelUuid;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();

        ProgressDialog progressDialog = this.map
                .createProgressDialog(this.map
                        .getString(R.string.rentatix_wait_message));
        progressDialog.show();

        // The rating is read at click time, so the bar's value at the moment of the press is what
        // gets sent.
        RateChannelCallback action = new RateChannelCallback(this,
                this.channelUuid, this.ratingBar.getRating(),
                progressDialog);
        DataManager.getInstance().execute(action);
    }
}
