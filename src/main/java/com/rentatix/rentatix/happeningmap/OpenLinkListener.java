/*
 * Dismisses its dialog, then starts the intent built by ShareIntents.createSmsIntent from the
 * stored text and the map activity.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.share.ShareIntents;

final class OpenLinkListener implements View.OnClickListener {
    final HappeningMap map;
    final Dialog dialog;
    final String text;

    OpenLinkListener(HappeningMap map, Dialog dialog, String text) {
        this.map = map;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first closes the dialog even if the start throws.
        dialog.dismiss();
        map.startActivity(ShareIntents.createSmsIntent(text, map));
    }
}
