package com.rentatix.rentatix;

import android.content.Intent;

import com.rentatix.rentatix.trackingar.TrackingActivity;

/**
 * This activity manages the transition from the splash screen to the
 * main tracking activity.
 */
public class SetupActivity extends RentatixInitialisationActivity
{
	@Override
	protected final Intent createTargetIntent()
	{
		// The activity launched once initialisation finishes.
		return new Intent(this, TrackingActivity.class);
	}
}
