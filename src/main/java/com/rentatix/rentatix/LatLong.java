package com.rentatix.rentatix;

import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * A simple class for a latitude/longitude pair.
 */
public class LatLong 
{
    /**
     * Held as integer microdegrees, so precision is fixed at 1e-6 degrees and values match
     * GeoPoint's E6 form directly.
     */
    private int latitude;         // latitude in microdegrees
    private int longitude;        // longitude in microdegrees

    public LatLong(int latE6, int longE6) 
    {
        latitude = latE6;
        longitude = longE6;
    }
    
    /**
     * The int cast truncates toward zero, so 51.5000009 becomes 51500000 and -0.0000009 becomes 0.
     */
    public LatLong(double lat, double lng)
    {
    	// Store as microdegrees.  Truncate the double value, don't round.
    	this((int)(lat * 1E6), (int)(lng * 1E6));
    }

    public LatLong(GeoPoint loc)
    {
    	// A null GeoPoint yields 0,0 rather than throwing, so callers cannot tell "no point" from
    	// the real origin.
    	this((loc == null) ? 0 : loc.getLatitudeE6(), (loc != null) ? loc.getLongitudeE6() : 0);
    }
    
    /**
     * A null Location also maps to 0,0; both coordinates are truncated like the double
     * constructor.
     */
    public LatLong(Location loc)
    {
    	// Store as microdegrees.  Truncate the double value, don't round.
    	this((loc == null) ? 0 : (int)(loc.getLatitude() * 1E6), (loc != null) ? (int)(loc.getLongitude() * 1E6) : 0);
    }

    public final int getLatitudeE6() 
    {
        return latitude;
    }

    public final double getLatitude() 
    {
        return (double) latitude / 1E6;
    }

    public final double getLongitude() 
    {
        return (double) longitude / 1E6;
    }

    public final int getLongitudeE6() 
    {
        return longitude;
    }

    public final GeoPoint toGeoPoint()
    {
    	return new GeoPoint(latitude, longitude);
    }
    
    @Override
    public String toString()
    {
    	// Prints six decimal places, enough to show the full microdegree value.
    	return String.format("[%1$f,%2$f]", getLatitude(), getLongitude());
    }
}
