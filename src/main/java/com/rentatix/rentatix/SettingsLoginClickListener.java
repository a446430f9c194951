/*
 * Click listener on the settings screen that opens LoginActivity through an explicit intent; the
 * settings activity is not finished here, so it stays underneath.
 */
package com.rentatix.rentatix;

import android.content.Intent;
import android.view.View;

final class SettingsLoginClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SettingsLoginClickListener(final SettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        final Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
    }
}
