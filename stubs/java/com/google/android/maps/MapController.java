// Stand-in for the Google Maps v1 add-on (com.google.android.maps): moves and zooms a MapView; keeps its centre, zoom and spans.
package com.google.android.maps;

public class MapController {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom;
    int latSpan;
    int lonSpan;

    MapController() {
        setZoom(1);
    }

    /** Zoom 1..21; the spans halve at each level (zoom 1 = the whole world). */
    public int setZoom(int zoomLevel) {
        zoom = Math.max(1, Math.min(21, zoomLevel));
        latSpan = 360000000 >> zoom;
        lonSpan = 720000000 >> zoom;
        return zoom;
    }

    public boolean zoomIn() {
        int old = zoom;
        return setZoom(old + 1) != old;
    }

    public boolean zoomOut() {
        int old = zoom;
        return setZoom(old - 1) != old;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void stopAnimation(boolean jumpToFinish) {
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int z = 21;
        while (z > 1 && ((360000000 >> z) < latSpanE6 || (720000000 >> z) < lonSpanE6)) {
            z--;
        }
        setZoom(z);
        latSpan = latSpanE6;
        lonSpan = lonSpanE6;
    }
}
