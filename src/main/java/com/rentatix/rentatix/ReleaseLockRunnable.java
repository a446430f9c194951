/*
 * Returns one permit to the activity's launch gate; AcquireAndStartRunnable proceeds only after
 * four such releases.
 */
package com.rentatix.rentatix;

/**
 * Release the launch gate.
 */
final class ReleaseLockRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	ReleaseLockRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.launchGate.release();
	}
}
