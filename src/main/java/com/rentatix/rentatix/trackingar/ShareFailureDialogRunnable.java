/*
 * Runnable that shows the shared-channel failure dialog on MainActivity, using the string resource
 * id as the dialog id.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class ShareFailureDialogRunnable implements Runnable {

  final MainActivity activity;

  ShareFailureDialogRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showDialog(R.string.rentatix_sharedChannelFailure);
  }
}
