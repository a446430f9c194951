/*
 * Final setup step: blocks an executor thread until four completion permits exist, then finishes
 * setup. If interrupted while waiting, it reports failure 7 and shuts the data manager down.
 */
package com.rentatix.rentatix.application;

final class AwaitSetupRunnable implements Runnable
{
	final SetupManager owner;

	AwaitSetupRunnable(SetupManager sm)
	{
		owner = sm;
	}
	
	@Override
	public final void run()
	{
		try
		{
			owner.completion.acquire(4);
			owner.onSetupComplete();
		}
		catch (InterruptedException ex)
		{
			owner.reportFailure(7);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}				
		}
	}
}
