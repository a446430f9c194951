/*
 * Runnable that starts the activity built by createTargetIntent with request code 30, calls
 * DataManager's getAddAuraHelper, and then finishes the initialisation activity.
 */
package com.rentatix.rentatix;

import android.content.Intent;

import com.rentatix.rentatix.application.DataManager;

final class LaunchRunnable
        implements Runnable
{
    final RentatixInitialisationActivity activity;

    LaunchRunnable(final RentatixInitialisationActivity activity)
    {
        this.activity = activity;
    }

    @Override public final void run()
    {
        final Intent targetIntent = activity.createTargetIntent();
        activity.startActivityForResult(targetIntent, 30);
        DataManager.getInstance().getAddAuraHelper();
        activity.finish();
    }
}
