/*
 * Reloads the channel list whenever the screen resumes and whenever onComplete is called.
 */
package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.interfaces.SimpleCallback;

public abstract class ChannelsListView extends ChannelsListActivity implements SimpleCallback
{
	@Override
	protected void onResume()
	{
		super.onResume();
		loadChannels();
	}

	@Override
	public final void onComplete()
	{
		loadChannels();
	}
}
