/*
 * Progress listener for the session sync started by InitCheckRunnable. On the first start or
 * progress notice, it unregisters itself, starts ChannelSyncController and releases one completion
 * permit. Stopping does nothing.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ProgressListener;

final class SetupListenerImpl implements ProgressListener
{
	final SetupManager owner;

	SetupListenerImpl(SetupManager om)
	{
		owner = om;
	}

	@Override
	public final void onStart()
	{
		releaseSetup();
	}

	@Override
	public final void onProgress(int percent)
	{
		releaseSetup();
    }

	@Override
	public final void onStop()
	{
    }

	private void releaseSetup()
	{
		DataManager.getInstance().getSession().removeListener(this);
		ChannelSyncController.start();
		owner.completion.release();
	}
}
