/*
 * Does nothing for a null or empty aura list. Otherwise it queues ZoomToSpanRunnable on the UI
 * thread, which reads the same list through this object.
 */
package com.rentatix.rentatix.happeningmap;

import java.util.List;

final class ZoomToAurasRunnable implements Runnable {
    final HappeningMap map;
    final List auras;

    ZoomToAurasRunnable(HappeningMap map, List auras) {
        this.map = map;
        this.auras = auras;
    }

    @Override
    public final void run() {
        if ( auras == null ||  auras.size() == 0 ) {
            return ;
        }
        Runnable zoomToSpan = new ZoomToSpanRunnable(this);
        this.map.runOnUiThread(zoomToSpan);
    }
}
