/*
 * Finishes the initialisation activity whenever run, for posting as a deferred task.
 */
package com.rentatix.rentatix;

/**
 * Finish the activity.
 */
final class FinishRunnable implements Runnable
{
	final RentatixInitialisationActivity activity;

	FinishRunnable(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.finish();
	}
}
