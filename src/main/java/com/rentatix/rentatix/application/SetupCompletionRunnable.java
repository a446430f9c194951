/*
 * Used when start replaces a pending callback: the previous callback is told the load failed with
 * code 7.
 */
package com.rentatix.rentatix.application;

final class SetupCompletionRunnable implements Runnable
{
	final SetupManager owner;
	final RentatixSetupCallback callback;

	SetupCompletionRunnable(SetupManager sm,
							RentatixSetupCallback cb)
	{
		owner = sm;
		callback = cb;
	}
	
	@Override
	public final void run()
	{
		callback.onLoadFail(7);
	}
}
