/*
 * Runnable that calls trackerStart on the main activity's tracker field when run.
 */
package com.rentatix.rentatix.trackingar;

final class TrackerStartTask implements Runnable {
    final MainActivity activity;

    TrackerStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((MainActivity) this.activity).tracker.trackerStart();
    }
}
