/*
 * A guest prompt with one button that starts the login flow through LoginClickListener. The login
 * result comes back under request code 20 and either rebuilds the tab bar or simply closes this
 * screen.
 */
package com.rentatix.rentatix.channellist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentatix.rentatix.LoginActivity;
import com.rentatix.rentatix.R;

/**
 * Guest prompt to sign in or register, shown as the guest's My Channels tab and by tracking before
 * an aura can be added.
 */
public class RegisterActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentatix_mychannelguesttab);
		// The listener gets this activity, so the login result returns here.
		findViewById(R.id.rentatix_register_button).setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After a sign-in the tab bar is rebuilt for the user; tracking just gets control back.
		if (requestCode == 20 && resultCode != LoginActivity.backResultCode)
		{
			// The extra defaults to false, so only a caller that sets it skips the rebuilt tab
			// bar.
			if (!getIntent().getBooleanExtra("isFromTrackingActivity", false))
			{
				// A new ChannelsTabBar runs its isLoggedIn check again, so after a sign-in the My
				// Channels tab becomes MyChannelsListView; code 40 is not handled here.
				startActivityForResult(new Intent(this, ChannelsTabBar.class), 40);
			}
			// Finished in both cases, so this prompt does not stay behind after a sign-in.
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Inside a tab the parent is the tab bar, so back goes through its send-then-leave path;
		// on its own the activity just closes.
		if (getParent() != null)
		{
			getParent().onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
