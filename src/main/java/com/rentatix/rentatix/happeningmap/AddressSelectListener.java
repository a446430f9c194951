/*
 * Handles a tap on one entry of an address-choice dialog: the tapped position picks an address
 * from the stored list, and when that address has both a latitude and a longitude the map zooms to
 * level 16 and animates to it.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.DialogInterface;
import android.location.Address;

import com.rentatix.rentatix.LatLong;
import com.google.android.maps.GeoPoint;

import java.util.List;

final class AddressSelectListener implements DialogInterface.OnClickListener {
    final HappeningMap map;
    final List addresses;

    AddressSelectListener(HappeningMap map, List addresses) {
        this.map = map;
        this.addresses = addresses;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        // The dialog position is used directly as the list index, so the dialog's entries must be
        // in the same order as this list.
        Address address = (Address) addresses.get(index);
        GeoPoint pointOfInterest = null;

        if (address.hasLatitude() && address.hasLongitude()) {
            LatLong location = new LatLong(address.getLatitude(), address
                    .getLongitude());
            pointOfInterest = location.toGeoPoint();
        }

        // An address that lacks either coordinate leaves the map unchanged.
        if (pointOfInterest != null) {
            map.zoomToLevel(16);
            map.mapController.animateTo(pointOfInterest);
        }
    }
}
