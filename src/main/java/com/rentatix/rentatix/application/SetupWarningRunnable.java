/*
 * Passes a warning code to the pending callback without clearing it. Several warnings, and the
 * final result, can therefore reach the same caller.
 */
package com.rentatix.rentatix.application;

final class SetupWarningRunnable implements Runnable
{
	final SetupManager owner;
	final int code;

	SetupWarningRunnable(SetupManager sm, int c)
	{
		owner = sm;
		code = c;
	}
	
	@Override
	public final void run()
	{
		if (owner.callback != null)
		{
			owner.callback.onLoadWarning(code);
		}
	}
}
