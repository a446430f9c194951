package com.rentatix.rentatix;

/**
 * Release the launch gate.
 */
final class ReleaseWaitRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	ReleaseWaitRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// Always release: in the race this might release
		// more than one
		activity.launchGate.release();
	}
}
