/*
 * Opens dialog id 3 for the aura's channel, passing the channel id under the key channelUuid in a
 * one-entry bundle for the map's dialog creation to read.
 */
package com.rentatix.rentatix.happeningmap;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;

final class ChannelClickListener implements View.OnClickListener {
    final HappeningMap map;
    final Aura aura;

    ChannelClickListener(HappeningMap map, Aura aura) {
        this.map = map;
        this.aura = aura;
    }

    @Override
    public final void onClick(View view) {
        Bundle channelDialogBundle = new Bundle(1);
        channelDialogBundle.putString("channelUuid", this.aura.getChannelId());
        this.map.showDialog(3, channelDialogBundle);
    }
}
