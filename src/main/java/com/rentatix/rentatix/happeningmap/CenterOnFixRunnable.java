/*
 * Runs on the UI thread with a fix from LocateRunnable: it stops any map animation, animates to
 * the fix and zooms to level 19.
 */
package com.rentatix.rentatix.happeningmap;

import com.google.android.maps.GeoPoint;

final class CenterOnFixRunnable implements Runnable {
    final LocateRunnable outer;
    final GeoPoint point;

    CenterOnFixRunnable(LocateRunnable outer, GeoPoint point) {
        this.outer = outer;
        this.point = point;
    }

    @Override
    public final void run() {
        // false halts the current animation without jumping to its end point.
        this.outer.map.mapController.stopAnimation(false);
        this.outer.map.mapController.animateTo(this.point);
        this.outer.map.zoomToLevel(19);
    }
}
