/*
 * Starts a maps activity with a route from the device's current position to the aura's location.
 * With no location provider enabled it shows dialog id 8. With providers on but no known position
 * it shows a location-services error. Only when a position is known does it build the route URI
 * and launch it.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.sensors.LocationTracker;

import java.util.Locale;

final class DirectionsClickListener implements View.OnClickListener {
    final HappeningMap map;
    final Aura aura;

    DirectionsClickListener(HappeningMap map, Aura aura) {
        this.map = map;
        this.aura = aura;
    }

    @Override
    public final void onClick(View view) {
        LocationTracker tracker = DataManager.getInstance().getContentCache();
        if (!tracker.isAnyProviderEnabled()) {
            this.map.showDialog(8);
        } else {
            LatLong fromLocation = tracker.getLatLong();
            if (fromLocation == null) {
                this.map.showDialog(R.string.rentatix_location_services_on_error);
            } else {
                // The base URI and both query parameter names come from string resources, so the
                // request format is set there and not in this code.
                Uri.Builder uriBuilder = Uri.parse(this.map.getString(R.string.rentatix_mapsGoogleMapsUri)).buildUpon();
                LatLong toLocation = this.aura.getLocation();

                // Locale.US keeps '.' as decimal separator so the comma separates latitude and longitude
                uriBuilder.appendQueryParameter(this.map.getString(R.string.rentatix_mapsGoogleMapsStartAddr),
                        String.format(Locale.US, "%1$f,%2$f", fromLocation.getLatitude(), fromLocation.getLongitude()));
                // %f gives six decimals per coordinate, so a destination at 52.5, 13.4 becomes the
                // parameter value 52.500000,13.400000.
                uriBuilder.appendQueryParameter(this.map.getString(R.string.rentatix_mapsGoogleMapsDestAddr),
                        String.format(Locale.US, "%1$f,%2$f", toLocation.getLatitude(), toLocation.getLongitude()));

                // The view intent names one maps activity explicitly instead of letting the system
                // choose a handler.
                Intent directionsIntent = new Intent("android.intent.action.VIEW", uriBuilder.build());
                directionsIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                map.startActivity(directionsIntent);
            }
        }
    }

}
