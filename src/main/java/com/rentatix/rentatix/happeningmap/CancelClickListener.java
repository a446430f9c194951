/*
 * Cancels the dialog it was built with when the view is clicked; cancel also runs that dialog's
 * cancel listener if one is set.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final HappeningMap map;
    final Dialog dialog;

    CancelClickListener(HappeningMap map, Dialog dialog) {
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
