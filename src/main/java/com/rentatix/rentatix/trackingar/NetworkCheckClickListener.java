package com.rentatix.rentatix.trackingar;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

/**
 * Click listener that checks network connectivity before continuing.
 */
final class NetworkCheckClickListener implements View.OnClickListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code NetworkCheckClickListener}.
     * @param activity The tracking activity.
     */
    NetworkCheckClickListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
      // When the device is offline only the error dialog is shown, and settings are never
      // launched.
      if (!DataManager.getInstance().isOnline()) {
        activity.showDialog(R.string.rentatix_networkError);
      } else {
        // The runnable is handed to the settings launch, which decides when the controls are
        // refreshed.
        activity.showAnywhereCapture(new StartGameRunnable(this));
      }
    }
}
