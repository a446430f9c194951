package com.rentatix.rentatix.repository;

import java.util.List;

/**
 * Fire-and-forget deletion of uploaded usage events; no callback is given.
 */
final class SaveAurasTask implements Runnable
{
	final Repository repository;
	final List auras;

	SaveAurasTask(final Repository repository, final List auras)
	{
		this.repository = repository;
		this.auras = auras;
	}

	@Override
	public final void run()
	{
		// Failures are swallowed, so callers never learn whether the save succeeded.
		try
		{
			repository.usageManager.deleteUsages(auras);
		}
		catch (Exception e)
		{
		}
	}
}
