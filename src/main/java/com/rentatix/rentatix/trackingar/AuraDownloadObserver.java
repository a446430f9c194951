/*
 * Turns aura download results into feedback on the main activity. A failed create shows a dialog
 * for happening and anywhere auras. A successful create shows a long toast, naming the aura for
 * those two types and using a fixed message for shared ones.
 */
package com.rentatix.rentatix.trackingar;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AuraTypeEntry;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

final class AuraDownloadObserver implements DownloadObserverCallback {
    final MainActivity activity;

    AuraDownloadObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAuraCreateFailed(AuraTypeEntry auraTypeEntry) {
        // Only happening and anywhere entries raise the failure dialog; every other type fails
        // with no message at all.
        switch (auraTypeEntry.getType()) {
            case TYPE_HAPPENING:
            case TYPE_ANYWHERE:
                this.activity.showDialog(R.string.rentatix_auraCreateFailed);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAuraCreated(AuraTypeEntry auraTypeEntry) {
        switch (auraTypeEntry.getType()) {
            case TYPE_SHARED:
                Toast.makeText(this.activity, R.string.rentatix_receivedSharedAnywhere, 1).show();
                break;
            case TYPE_HAPPENING:
            case TYPE_ANYWHERE:
                Toast.makeText(this.activity, String.format(this.activity.getString(R.string.rentatix_auraCreated), new Object[]{auraTypeEntry.getName()}), 1).show();
                break;
        }
    }
}
