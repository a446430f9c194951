/*
 * Background job that reads all usage events from the repository's usage manager and hands that
 * list of UsageEvent records to deliverResult.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadSubscribedAurasTask implements Runnable
{
	final Repository repository;
	final RequestCallback<List<UsageEvent>> callback;

	LoadSubscribedAurasTask(final Repository repository, final RequestCallback<List<UsageEvent>> callback)
	{
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		// Any exception, checked or not, becomes a single reportFailure call.
		try
		{
			Repository.deliverResult(callback, repository.usageManager.getEvents());
		}
		catch (Exception e)
		{
			Repository.reportFailure(callback);
		}
	}
}
