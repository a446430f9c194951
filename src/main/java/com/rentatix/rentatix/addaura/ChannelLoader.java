package com.rentatix.rentatix.addaura;

import android.app.ProgressDialog;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

/**
 * Loader for channels.
 * Loads the channels into the activity's list while showing a progress dialog.
 */
public final class ChannelLoader {

  final ExistingChannelActivity activity;
  final ProgressDialog progressDialog;
  DataManagerAction<List<Channel>> loadTask;

  public ChannelLoader(ExistingChannelActivity activity) {
    this.activity = activity;
    // A null task means no load has started, so no callback can match it yet.
    this.loadTask = null;
    this.progressDialog = new ProgressDialog(activity);

    // Show a loading message
    progressDialog.setMessage((activity.getResources().getString(R.string.rentatix_wait_message)));

    // Set the adapter.
    this.activity.channelAdapter = new ExistingChannelAdapter(this.activity);
  }

  public final void load() {
    // Show the progress dialog
    progressDialog.show();

    ChannelLoadCallback cb = new ChannelLoadCallback(this);
    // start an action to load the channels.
    try {
      // If creating the action is interrupted, the dialog stays open and loadTask keeps its old
      // value.
      loadTask = activity.createLoadAction(cb);
      DataManager.getInstance().execute(loadTask);
    } catch (InterruptedException ie) {
      // Interrupted while creating the action; nothing is loaded
    }
  }
}
