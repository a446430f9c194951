/*
 * When run, destroys the DataManager's network service and then clears it through
 * clearNetworkService; if the service field is null it does nothing.
 */
package com.rentatix.rentatix.application;

/**
 * Destroys the DataManager's network service, if there is one.
 */
final class DestroyDataManagerTask implements Runnable
{
	final DataManager dataManager;

	DestroyDataManagerTask(final DataManager dataManager)
	{
		this.dataManager = dataManager;
	}

    @Override
    public final void run()
    {
    	if (dataManager.networkService != null) 
    	{
    		dataManager.networkService.destroy();
    		dataManager.clearNetworkService();
    	}
    }
}
