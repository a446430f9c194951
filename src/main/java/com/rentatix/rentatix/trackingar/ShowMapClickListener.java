package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.sensors.LocationTracker;

import java.util.Locale;

/**
 * Shows the location of the aura on a map.
 */
final class ShowMapClickListener implements View.OnClickListener {

  final TrackingActivity activity;

  ShowMapClickListener(TrackingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.moreAuraView.setVisibility(View.GONE);

    LocationTracker contentCache = DataManager.getInstance().getContentCache();
    // Location services off shows dialog 102.
    if (!contentCache.isAnyProviderEnabled()) {
      activity.showDialog(102);
    }
    else {
      // With no fix yet the map cannot be opened, so an error dialog is shown.
      if (contentCache.getLatLong() == null) {
        activity.showDialog(R.string.rentatix_location_services_on_error);
      }
      else {
        LatLong location = activity.aura2.getLocation();
        Uri.Builder mapsUrl =
            Uri.parse(activity.getString(R.string.rentatix_mapsGoogleMapsUri)).buildUpon();
        mapsUrl.appendQueryParameter(activity.getString(R.string.rentatix_mapsGoogleMapsDestAddr),
            String.format(Locale.US, "%1$f,%2$f", location.getLatitude(), location.getLongitude()));
        // Launch the google maps app
        Intent startGoogleMaps = new Intent(Intent.ACTION_VIEW, mapsUrl.build());
        // Targets the Google Maps activity directly; if it cannot be started, any other handler
        // of the link is used.
        startGoogleMaps.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
          activity.startActivity(startGoogleMaps);
        } catch (ActivityNotFoundException e) {
          startGoogleMaps.setComponent(null);
          try {
            activity.startActivity(startGoogleMaps);
          } catch (ActivityNotFoundException ignored) {
            // No application can show the map.
          }
        }
      }
    }
  }
}
