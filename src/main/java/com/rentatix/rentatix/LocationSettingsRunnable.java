/*
 * Opens the system location-source settings screen as a result-returning activity, so the
 * initialisation activity hears back once the user leaves it.
 */
package com.rentatix.rentatix;

import android.content.Intent;
import android.provider.Settings;

/**
 * Start an activity to bring up the location settings.
 */
final class LocationSettingsRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	LocationSettingsRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 40 comes back with the result and tells this request apart from others.
		activity.startActivityForResult(intent, 40);
	}
}
