/*
 * Setup step that initialises the renderer and releases one completion permit.
 * ExceptionInInitializerError and NoClassDefFoundError are Errors that the Exception clause does
 * not catch, so each has its own clause. All three report failure 5 and shut down.
 */
package com.rentatix.rentatix.application;

final class ModuleInitRunnable implements Runnable
{
	final SetupManager owner;

	ModuleInitRunnable(SetupManager sm)
	{
		owner = sm;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// Fetching the renderer forces its initialisation.
			DataManager.getInstance().getNetworkService();
			owner.completion.release();
		}
		catch (Exception e)
		{
			SetupManager.log.logError(e);
			owner.reportFailure(5);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
		}
		catch (ExceptionInInitializerError e)
		{
			SetupManager.log.logError(e);
			owner.reportFailure(5);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
		}
		catch (NoClassDefFoundError e)
		{
			SetupManager.log.logError(e);
			owner.reportFailure(5);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
		}
	}
}
