/*
 * Opens the add-channel screen when clicked, launching AddChannelActivity from the channel list
 * view and waiting for its result. Request code 2 marks which result the list view gets back.
 */
package com.rentatix.rentatix.channellist;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.addaura.AddChannelActivity;

final class AddChannelClickListener implements View.OnClickListener {

    final MyChannelsListView listView;

    AddChannelClickListener(MyChannelsListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(listView.getApplicationContext(), AddChannelActivity.class);
        // The result comes back to listView's onActivityResult with request code 2, so that
        // handler must check for the same number.
        listView.startActivityForResult(intent, 2);
    }
}
