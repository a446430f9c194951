/*
 * Receives the result of a delete request for one aura shown on the map. On success it removes the
 * marker at the stored overlay index, redraws and refreshes the map, and records the aura id in
 * the map's deleted list. On failure it shows a delete-error dialog. Either way, an open progress
 * dialog is dismissed.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.ProgressDialog;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

final class AuraDeleteCallback implements DataManagerCallback {
    final HappeningMap map;
    /**
     * Overlay position captured when the delete started; it must still point at the same marker
     * when the result arrives, because removal is by position.
     */
    final int index;
    final Aura aura;
    final ProgressDialog progressDialog;

    AuraDeleteCallback(HappeningMap map, int index, Aura aura, ProgressDialog progressDialog) {
        this.map = map;
        this.index = index;
        this.aura = aura;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object resultId) {
        // Remove this overlay item
        this.map.overlay.removeItem(this.index);
        this.map.mapView.invalidate();

        this.map.refreshMap();

        // Add the deleted aura
        this.map.haveDeletedAuras = true;
        this.map.deletedAuras.add(this.aura.getAuraId());

        // The null and isShowing checks let a dialog that was never passed in, or was already
        // closed, go through without error.
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onFailed(DataManagerAction action,
                         LocalizedString errorMessage) {
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        this.map.showDialog(R.string.rentatix_delete_error);
    }

}
