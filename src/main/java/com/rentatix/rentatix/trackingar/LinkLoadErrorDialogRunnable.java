/*
 * Posted by AugmentationEventListener when no app can open a call-to-action link; it shows the
 * cannot-load-link dialog.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class LinkLoadErrorDialogRunnable implements Runnable {

  final AugmentationEventListener owner;

  LinkLoadErrorDialogRunnable(AugmentationEventListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.showDialog(R.string.rentatix_cannotloadlinkerror);
  }
}
