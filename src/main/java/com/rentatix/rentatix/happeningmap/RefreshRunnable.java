/*
 * Wraps the map's refreshMap in a Runnable so it can be passed to code that takes one.
 */
package com.rentatix.rentatix.happeningmap;

final class RefreshRunnable implements Runnable {
    final HappeningMap map;

    RefreshRunnable(HappeningMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        this.map.refreshMap();
    }
}
