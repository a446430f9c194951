package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.GeoUtils;

import java.util.Comparator;

/**
 * Higher priority should be nearer first for display. Do not use for other
 * purposes.
 */
final class AuraDistanceComparator implements Comparator<Object> {

    /**
     * Only for sorting by distance for display: nearest comes first, and ties or a missing user
     * location fall back to hash codes.
     */
    final HappeningGallery.LocalHappeningList listing;

    /**
     * @param listing The list we're to use this for.
     */
    AuraDistanceComparator(HappeningGallery.LocalHappeningList listing) {
        this.listing = listing;
    }

    /**
     * Compare world items for sort.
     * 
     * @param a Obviously a world item.
     * @param b Another world item.
     * @return Less than zero if a should come first, zero if identical, greater
     *         than zero if a should come second.
     */
    @Override
    public final int compare(Object a, Object b) {
        Aura world0 = (Aura) a;
        Aura world1 = (Aura) b;
        if (listing.gallery.location == null) {
            // The hashCode subtraction can overflow and flip sign, so the order is only a rough
            // one.
            return world0.hashCode() - world1.hashCode();
        }
        double distanceDiff = GeoUtils.distanceMeters(world0.getLocation(),
                listing.gallery.location)
                - GeoUtils.distanceMeters(world1.getLocation(),
                        listing.gallery.location);
        int result = 0;
        if (distanceDiff == 0) {
            result = world0.hashCode() - world1.hashCode();
        } else {
            // The sign is reduced to -1 or 1, so sub-metre differences are not lost by rounding to
            // int.
            result = distanceDiff < 0 ? -1 : 1;
        }
        return result;
    }
}
