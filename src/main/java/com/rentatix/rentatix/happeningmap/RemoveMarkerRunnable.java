/*
 * Calls the map's deleteAura with the overlay index fixed when this object was built.
 */
package com.rentatix.rentatix.happeningmap;

final class RemoveMarkerRunnable implements Runnable {
    final HappeningMap map;
    final int index;

    RemoveMarkerRunnable(HappeningMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public final void run() {
        this.map.deleteAura(this.index);
    }
}
