package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.help.HelpMainActivity;

/**
 * Click listener that opens the help screen.
 */
final class HelpClickListener implements View.OnClickListener {
    final TrackingActivity activity;

    /**
     * Construct a {@code HelpClickListener}.
     * @param activity The tracking activity.
     */
    HelpClickListener(final TrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, HelpMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 3 identifies the help result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 3);
    }
}
