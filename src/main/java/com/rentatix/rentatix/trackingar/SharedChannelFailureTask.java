/*
 * Runnable that, when run, shows the shared-channel failure dialog through the main activity.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureTask implements Runnable {
    final MainActivity activity;

    SharedChannelFailureTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showDialog(R.string.rentatix_sharedChannelFailure);
    }
}
