/*
 * Fits the map to the auras held by ZoomToAurasRunnable: a single aura is centred at zoom 17, and
 * several auras are framed by their bounding box.
 */
package com.rentatix.rentatix.happeningmap;

import com.rentatix.rentatix.Aura;
import com.google.android.maps.GeoPoint;

import java.util.List;

final class ZoomToSpanRunnable implements Runnable {
    final ZoomToAurasRunnable outer;

    ZoomToSpanRunnable(ZoomToAurasRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.outer.auras.size() == 1) {
            this.outer.map.mapController.stopAnimation(false);
            this.outer.map.mapController.animateTo(((Aura) this.outer.auras.get(0)).getLocation().toGeoPoint());
            this.outer.map.mapController.setZoom(17);
        } else {
            // Starting values are the opposite extremes of the microdegree range (±90° and ±180°),
            // so the first aura sets all four bounds.
            int minLat = 90000000;
            int maxLat = -90000000;
            int minLong = 180000000;
            int maxLong = -180000000;

            // Every aura in the list must have a location here, or the call to toGeoPoint fails.
            for (Aura aura : (List<Aura>) this.outer.auras) {
                int iLat = aura.getLocation().toGeoPoint().getLatitudeE6();
                int iLong = aura.getLocation().toGeoPoint().getLongitudeE6();

                if (iLat > maxLat) {
                    maxLat = iLat;
                }
                if (iLat < minLat) {
                    minLat = iLat;
                }
                if (iLong > maxLong) {
                    maxLong = iLong;
                }
                if (iLong < minLong) {
                    minLong = iLong;
                }
            }

            // The centre is the box midpoint: latitudes 10000000 and 20000000 give 15000000, and
            // zoomToSpan then receives the 10000000 span.
            this.outer.map.mapController.setCenter(new GeoPoint((minLat + maxLat) / 2,
                    (minLong + maxLong) / 2));
            this.outer.map.mapController.zoomToSpan(maxLat - minLat, maxLong - minLong);
        }
    }
}
