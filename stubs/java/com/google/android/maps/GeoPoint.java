// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a point in microdegrees.
package com.google.android.maps;

public class GeoPoint {
    private final int latE6;
    private final int lonE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        latE6 = latitudeE6;
        lonE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latE6;
    }

    public int getLongitudeE6() {
        return lonE6;
    }
}
