/*
 * Hides the details panel, then tries to subscribe to the aura's channel. It first checks that the
 * device is online and then that a session is logged in, and each failed check shows its own
 * dialog instead.
 */
package com.rentatix.rentatix.happeningmap;

import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

final class AuraDetailsClickListener implements View.OnClickListener {
    final HappeningMap map;
    final MoreAuraView view;
    final Aura aura;

    AuraDetailsClickListener(HappeningMap map, MoreAuraView view, Aura aura) {
        this.map = map;
        this.view = view;
        this.aura = aura;
    }

    @Override
    public final void onClick(View view) {
        // The panel is hidden before the checks, so it closes whichever branch runs.
        this.view.setVisibility(View.GONE);

        if (!DataManager.getInstance().isOnline()) {
            this.map.showDialog(R.string.rentatix_networkError);
        } else if (!DataManager.getInstance().getSession().isLoggedIn()) {
            this.map.showSignInDialog();
        } else {
            this.map.subscribeToChannel(this.aura.getChannelId());
        }
    }
}
