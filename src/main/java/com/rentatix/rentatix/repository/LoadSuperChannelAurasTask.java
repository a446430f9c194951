/*
 * Background job that reads the usage manager's error events as a list of UsageEvent and hands it
 * to deliverResult.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadSuperChannelAurasTask implements Runnable
{
	final Repository repository;
	final RequestCallback<List<UsageEvent>> callback;

	LoadSuperChannelAurasTask(final Repository repository, final RequestCallback<List<UsageEvent>> callback)
	{
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		try
		{
			Repository.deliverResult(callback, repository.usageManager.getErrors());
		}
		catch (Exception e)
		{
			Repository.reportFailure(callback);
		}
	}
}
