/*
 * Handles the balloon's More button: it hides the balloon, then asks the map to show the extra
 * view for the marker index captured when the balloon was opened.
 */
package com.rentatix.rentatix.happeningmap;

import android.view.View;

final class BalloonItemClickListener implements View.OnClickListener {
    final AuraItemOverlay overlay;
    final int index;

    BalloonItemClickListener(AuraItemOverlay overlay, int index) {
        this.overlay = overlay;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.overlay.hideBalloon();
        this.overlay.map.showMoreAura(this.index);
    }
}
