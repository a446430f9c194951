/*
 * Dismisses its dialog, then starts the intent that ShareIntents.createTwitterIntent builds from
 * the stored text and the map.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.share.ShareIntents;

import java.io.UnsupportedEncodingException;

final class OpenEncodedLinkListener implements View.OnClickListener {
    final HappeningMap map;
    final Dialog dialog;
    final String text;

    OpenEncodedLinkListener(HappeningMap map, Dialog dialog, String text) {
        this.map = map;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        try {
            map.startActivity(ShareIntents.createTwitterIntent(this.text, map));
        } catch (UnsupportedEncodingException unused) {
        }
    }
}
