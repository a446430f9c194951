/*
 * Click handler for one fixed option button. It builds an AnywheresEntry with arguments 0 and
 * 1001, passes it to the tracking activity's shareAura, and then closes the dialog that holds the
 * button.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.anywhereslist.AnywheresEntry;

/**
 * Selects anywhere option 1001 and dismisses the dialog.
 */
final class AnywhereOption1001ClickListener implements View.OnClickListener {

    final TrackingActivity activity;
    final Dialog dialog;

    AnywhereOption1001ClickListener(TrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final AnywheresEntry option = new AnywheresEntry(0, 1001);
        activity.shareAura(option);
        // The dialog is closed only after shareAura returns.
        dialog.dismiss();
    }

}
