/*
 * Click handler for a rating dialog. It closes the dialog, shows the progress dialog with id 0,
 * and sends the bar's current rating for the item through a RatingSubmitRequest, which dismisses
 * that progress dialog when the request finishes or fails.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import com.rentatix.rentatix.application.DataManager;

/**
 * Submits a rating.
 */
final class RatingSubmitClickListener implements View.OnClickListener {

  final TrackingActivity activity;
  final Dialog dialog;
  final String itemId;
  final RatingBar ratingBar;

  RatingSubmitClickListener(TrackingActivity parent, Dialog dialog, String itemId, RatingBar rate) {
    activity = parent;
    this.dialog = dialog;
    this.itemId = itemId;
    ratingBar = rate;
  }

  @Override
  public void onClick(View view) {
    dialog.cancel();
    activity.showDialog(0);
    RatingSubmitRequest action = new RatingSubmitRequest(this, itemId, ratingBar.getRating());
    DataManager.getInstance().execute(action);
  }
}
