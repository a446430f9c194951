/*
 * Hides the panel it belongs to and opens dialog id 5, with the overlay index stored under
 * overlayIndex in a one-entry bundle for the map's dialog creation to read.
 */
package com.rentatix.rentatix.happeningmap;

import android.os.Bundle;
import android.view.View;

final class OverlayIndexClickListener implements View.OnClickListener {
    final HappeningMap map;
    final MoreAuraView view;
    final int index;

    OverlayIndexClickListener(HappeningMap map, MoreAuraView view, int index) {
        this.map = map;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.view.setVisibility(View.GONE);

        Bundle detailBundle = new Bundle(1);
        detailBundle.putInt("overlayIndex", this.index);

        this.map.showDialog(5, detailBundle);
    }

}
