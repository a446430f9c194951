/*
 * Rate action whose callbacks close the progress dialog with id 0 that RatingSubmitClickListener
 * opened before executing it. Failure also shows the network error dialog.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RateChannelAction;

/**
 * Updates the UI when the rating has been saved or has failed.
 */
final class RatingSubmitRequest extends RateChannelAction {

  final RatingSubmitClickListener owner;

  RatingSubmitRequest(RatingSubmitClickListener parent, String channelGuid, float rating) {
    // The item id from the listener is sent as the channel guid.
    super(channelGuid, rating);
    owner = parent;
  }

  @Override
  public void onFinished(DataManagerAction<String> action, String result) {
    owner.activity.dismissDialog(0);
  }

  @Override
  public void onFailed(DataManagerAction<String> action, LocalizedString localizedString) {
    owner.activity.dismissDialog(0);
    owner.activity.showDialog(R.string.rentatix_networkError);
  }
}
