package com.rentatix.rentatix;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.application.DataManager;

/**
* Listener for clicks on the "sign off" button in the settings UI.
*/
final class SettingsSignOffListener implements View.OnClickListener 
{
	// The settings activity.
	final SettingsActivity activity;

	/**
	 * Constructor. Stores a reference to the parent.
	 * 
	 * @param activity the SettingsActivity instance that created this object.
	 */
	SettingsSignOffListener(SettingsActivity activity) 
	{
		this.activity = activity;
	}

	// The sign off button has been pressed. Sign off and go back to the
	// login UI.
	public final void onClick(View v) 
	{
		// Sign out the current user
		DataManager.getInstance().getSession().logout();

		// The session is a guest from here on, so LoginActivity shows the form.
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(loginIntent);
	}
}
