package com.rentatix.rentatix.channellist;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.happeningmap.HappeningMap;

import java.util.ArrayList;

/**
 * Opens HappeningMap for the channel shown in ChannelInfoActivity, passing the channel name and
 * the aura list given at construction. It waits for a result under request code 30.
 */
final class HappeningMapClickListener implements View.OnClickListener {

    final ArrayList auras;
    final ChannelInfoActivity activity;

    HappeningMapClickListener(ChannelInfoActivity activity, ArrayList auras) {
        this.activity = activity;
        // The list is captured here, so later changes to activity.auras are not seen unless a new
        // listener is made.
        this.auras = auras;
    }

    @Override
    public final void onClick(View view) {
        Intent grid = new Intent(activity, HappeningMap.class);
        grid.putExtra("isFromChannelInfo", true);
        grid.putExtra("channelName", activity.channel.getChannelName());
        // putParcelableArrayListExtra needs each element to be Parcelable.
        grid.putParcelableArrayListExtra("auras", auras);
        activity.startActivityForResult(grid, 30);
    }
}
