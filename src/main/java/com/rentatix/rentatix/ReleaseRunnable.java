/*
 * Adds one permit to the launch gate, counting toward the four releases needed before launch
 * proceeds.
 */
package com.rentatix.rentatix;

/**
 * Release the launch gate.
 */
final class ReleaseRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	ReleaseRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.launchGate.release();
	}
}
