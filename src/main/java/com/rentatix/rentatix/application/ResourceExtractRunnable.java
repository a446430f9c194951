/*
 * Setup step that extracts bundled offline data from the raw resource whose id is resultCode. A
 * failure, including running out of memory, only posts warning 103. The permit is released in
 * every case, so setup can complete without the offline data.
 */
package com.rentatix.rentatix.application;

final class ResourceExtractRunnable implements Runnable
{
	final SetupManager owner;

	ResourceExtractRunnable(SetupManager sm)
	{
		owner = sm;
	}
	
	@Override
	public final void run()
	{
        try
		{
			ResourceExtractor
				.extractOfflineData(owner.dataManager,
									owner.dataManager.getResources()
									.openRawResource(owner.resultCode));

			owner.completion.release();
		}
		catch (Exception ex)
		{
			owner.reportWarning(103);
			SetupManager.log.logError(ex);
			owner.completion.release();
		}
		catch (OutOfMemoryError ex)
		{
			owner.reportWarning(103);
			SetupManager.log.logError(ex);
			owner.completion.release();
		}
	}
}
