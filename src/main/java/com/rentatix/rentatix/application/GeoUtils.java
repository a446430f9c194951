package com.rentatix.rentatix.application;

import android.os.SystemClock;

import com.rentatix.rentatix.LatLong;

public final class GeoUtils
{
    /**
     * Spherical law of cosines on a sphere of radius 6371 km, result in meters. Example: two
     * points one degree of longitude apart on the equator give about 111195 m.
     */
    public static double distanceMeters(LatLong a, LatLong b)
    {
        double lat1 = a.getLatitude();
        double lng1 = a.getLongitude();
        double lat2 = b.getLatitude();
        double lng2 = b.getLongitude();
        final double R = 6371; // earth's mean radius in km

        double lat1rad = Math.toRadians(lat1);
        double lat2rad = Math.toRadians(lat2);
        double lng1rad = Math.toRadians(lng1);
        double lng2rad = Math.toRadians(lng2);
        double dist = Math.acos(Math.min(1.0, Math.sin(lat1rad) * Math.sin(lat2rad) +
            Math.cos(lat1rad) * Math.cos(lat2rad) *
            Math.cos(lng2rad-lng1rad))) * R;
		double meters = dist * 1000;
        return meters;
    }

    /**
     * Used to generate the time with which locations are associated.
     *
     * @return seconds that have passed since boot, not counting deep sleep
     */
    public static double uptimeSeconds() {
        // Example: 12345 ms since boot gives 12.345 seconds.
        return SystemClock.uptimeMillis() / 1000.0;
    }
}
