// Stand-in for the Google Maps v1 add-on (com.google.android.maps): the own-location layer; its fix is the LocationManager's last known GPS location.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {
    private final Context context;
    private final List<Runnable> onFirstFix = new ArrayList<Runnable>();
    private Location fix;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
    }

    public boolean enableMyLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix != null) {
            for (Runnable runnable : onFirstFix) {
                runnable.run();
            }
            onFirstFix.clear();
        }
        return fix != null;
    }

    public void disableMyLocation() {
    }

    public Location getLastFix() {
        return fix;
    }

    public boolean runOnFirstFix(Runnable runnable) {
        if (fix != null) {
            runnable.run();
            return true;
        }
        onFirstFix.add(runnable);
        return false;
    }
}
