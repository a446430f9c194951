/*
 * Releases a single launch-gate permit when run; the gate opens once four permits have been
 * released in total.
 */
package com.rentatix.rentatix;

/**
 * Release the launch gate.
 */
final class ReleaseSetupRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	ReleaseSetupRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.launchGate.release();
	}
}
