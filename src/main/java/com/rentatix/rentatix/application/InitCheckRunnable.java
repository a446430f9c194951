/*
 * Setup step that checks for a repository. If none exists it reports failure 2 and shuts down.
 * Otherwise it registers the setup listener and syncs the session, and the listener releases one
 * completion permit.
 */
package com.rentatix.rentatix.application;

final class InitCheckRunnable implements Runnable
{
	final SetupManager owner;

	InitCheckRunnable(SetupManager sm)
	{
		owner = sm;
	}

	@Override
	public final void run()
	{
		if (DataManager.getInstance().getRepository() == null)
		{
			owner.reportFailure(2);
			if( DataManager.getInstance() != null )
			{
				 DataManager.getInstance().shutdown();
			}
		}
		else
		{
			owner.dataManager.getSession().addListener(owner.setupListener);
			owner.dataManager.getSession().syncSession();
		}
	}
}
