package com.rentatix.rentatix;

/**
 * Acquire the launch gate and start everything running.
 */
final class AcquireAndStartRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	AcquireAndStartRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			// Blocks until four permits are released by the various gate runnables and callbacks.
			activity.launchGate.acquire(3 + 1); // Wait for four releases

			/**
			 * We've acquired the required synchronisation conditions.
			 */
			activity.dataReady = true;

			activity.proceedIfReady();
		}
		catch (InterruptedException e)
		{
			// Interrupted while waiting: do not launch
		}
	}
}
