/*
 * Runnable that asks the data manager to upload events and then reposts itself on the activity's
 * handler, so uploads repeat every 60 seconds for as long as it stays posted.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.UploadEventsAction;
import com.rentatix.rentatix.application.DataManager;

final class PeriodicReportTask implements Runnable {
    final MainActivity activity;

    PeriodicReportTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DataManager.getInstance().execute(new UploadEventsAction());
        // Runs again after one minute
        ((MainActivity) this.activity).handler.postDelayed(this, 60000L);
    }
}
