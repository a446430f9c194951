/*
 * Receives a fetched list of auras, adds all of them to the overlay and asks the overlay's map
 * view to redraw; a failed fetch changes nothing.
 */
package com.rentatix.rentatix.happeningmap;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;

import java.util.List;

final class AuraListCallback implements DataManagerCallback {
    final AuraItemOverlay overlay;

    AuraListCallback(AuraItemOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onFinished(final DataManagerAction action, Object result) {
        List<Aura> auras = (List<Aura>)result;
        overlay.addAuras(auras);
        // postInvalidate queues the redraw, so the request is valid whichever thread delivers the
        // result.
        overlay.mapView.postInvalidate();
    }

    @Override
    public final void onFailed(DataManagerAction action, LocalizedString error) {
        // Failure to retrieve auras is ignored
    }
}
