/*
 * Setup step that verifies bundled resources with ResourceChecksum. Only a passing check releases
 * a completion permit. A failed check or any exception reports failure 6 and shuts down, so setup
 * never reaches completion.
 */
package com.rentatix.rentatix.application;

import android.util.Log;

import com.rentatix.rentatix.checksum.ResourceChecksum;

final class IntegrityCheckRunnable implements Runnable
{
	final SetupManager owner;

	IntegrityCheckRunnable(SetupManager sm)
	{
		owner = sm;
	}
	
	@Override
	public final void run()
	{
		try
		{
			if (!(new ResourceChecksum(DataManager.getInstance()).verify()))
			{
				owner.reportFailure(6);
				if( DataManager.getInstance() != null )
				{
					DataManager.getInstance().shutdown();
				}
				Log.e("OverlayKernel", "Resource integrity check failed");
			}
		  	else
			{
				owner.completion.release();
		  	}
		}
		catch (Exception e)
		{
			owner.reportFailure(6);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
			SetupManager.log.logError(e);
		}
	}
}
