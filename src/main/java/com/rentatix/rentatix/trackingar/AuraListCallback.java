/*
 * Fetches auras near a given location and rebuilds the gallery's local happening list from the
 * result. On success the list is emptied, then each returned aura is handed to the gallery in the
 * order received. A failure leaves the current list as it was.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.FetchNearbyAurasAction;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

/**
 * Task for finding nearby auras. Fetch Nearby Auras Action
 */
final class AuraListCallback extends FetchNearbyAurasAction {

    final HappeningGallery gallery;

    /**
     * @param where The user's current location.
     */
    AuraListCallback(HappeningGallery gallery, LatLong where) {
        super(where);
        this.gallery = gallery;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onFinished(DataManagerAction<List<Aura>> action, List<Aura> result) {
        List<Aura> aurasList = (List<Aura>) result;
        // Clearing first means the list holds only the latest fetch, so auras from an earlier
        // position do not linger beside new ones.
        gallery.localHappenings.clear();
        for (Aura aura : aurasList) {
            gallery.openGalleryFor(aura);
        }
    }

    
    @Override
    public final void onFailed(DataManagerAction<List<Aura>> action, LocalizedString errorMessage) {
        // ignore
    }

}
