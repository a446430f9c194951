/*
 * Marks setup done and delivers success to the pending callback. It then clears the callback, so
 * later start calls begin fresh.
 */
package com.rentatix.rentatix.application;

final class SetupSuccessRunnable implements Runnable
{
	final SetupManager owner;

	SetupSuccessRunnable(SetupManager sm)
	{
		owner = sm;
	}

	@Override
	public final void run()
	{
		owner.setupDone = true;
		owner.callback.onLoaded();
		owner.callback = null;
	}
}
