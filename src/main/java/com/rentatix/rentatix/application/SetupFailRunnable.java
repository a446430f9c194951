/*
 * Delivers a failure code to the pending callback on the handler thread. It then clears the
 * callback, so later failures from other steps are not delivered.
 */
package com.rentatix.rentatix.application;

final class SetupFailRunnable implements Runnable
{
	final SetupManager owner;
	final int code;

	SetupFailRunnable(SetupManager sm,
					  int c)
	{
		owner = sm;
		code = c;
	}
	
	@Override
	public final void run()
	{
		if (owner.callback != null)
		{
			owner.callback.onLoadFail(code);
			owner.callback = null;
		}
	}
}
