/*
 * Background job that loads the located auras belonging to subscribed channels, with hidden ids
 * removed, through the aura manager and passes the list to deliverResult.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadSubscribedAurasLogTask implements Runnable
{
	final Repository repository;
	final RequestCallback<List<Aura>> callback;

	LoadSubscribedAurasLogTask(final Repository repository, final RequestCallback<List<Aura>> callback)
	{
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		// Any exception, including one from the query, is turned into reportFailure.
		try
		{
			List<Aura> subscribedAuras = repository.auraManager.getSubscribedAuras();
			Repository.deliverResult(callback, subscribedAuras);
		}
		catch (Exception e)
		{
			Repository.reportFailure(callback);
		}
	}
}
