/*
 * Posted by ShareChannelCallback when a fetch fails; it shows the shared-channel failure dialog on
 * that callback's activity.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureRunnable implements Runnable {

  final ShareChannelCallback owner;

  SharedChannelFailureRunnable(ShareChannelCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.showDialog(R.string.rentatix_sharedChannelFailure);
  }
}
