/*
 * First setup step, posted to the handler by start. It reads the camera size and then queues
 * module initialisation on the executor. Numbered exceptions map to failure codes by message id: 3
 * for no preview size, 8 for the manifest error, and 4 for any other. Initialiser and
 * class-loading errors give code 5. Each failure shuts the data manager down.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class SetupRunnable implements Runnable
{
	final SetupManager owner;

	SetupRunnable(SetupManager sm)
	{
		owner = sm;
	}

	@Override
	public final void run()
	{
		try
		{
			owner.dataManager.readCameraSize();
			// Module initialisation is queued only after the camera size is read, so a camera
			// failure stops it from running.
			owner.dataManager.getExecutor().execute(owner.setupCheckRunnable);
		}
		catch (RentatixNumberedException ex)
		{
			SetupManager.log.logError(ex);

			if (ex.getMsgId() == R.string.rentatix_noPreviewSizeError)
			{
				owner.reportFailure(3);
				if( DataManager.getInstance() != null )
				{
					DataManager.getInstance().shutdown();
				}
			}
			else if (ex.getMsgId() == R.string.rentatix_noTrActInManifestError)
			{
				owner.reportFailure(8);
				if( DataManager.getInstance() != null )
				{
					DataManager.getInstance().shutdown();
				}
			}
			else
			{
				owner.reportFailure(4);
				if( DataManager.getInstance() != null )
				{
					DataManager.getInstance().shutdown();
				}
			}
		}
		catch (ExceptionInInitializerError ex)
		{
			SetupManager.log.logError(ex);
			owner.reportFailure(5);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
		}
		catch (NoClassDefFoundError ex)
		{
			SetupManager.log.logError(ex);
			owner.reportFailure(5);
			if( DataManager.getInstance() != null )
			{
				DataManager.getInstance().shutdown();
			}
		}
	}
}
