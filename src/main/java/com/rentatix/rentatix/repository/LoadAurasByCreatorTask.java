/*
 * Background job that fetches the unlocated, non-hidden auras created by one username through the
 * aura manager. It hands the list to deliverResult, and any exception goes to reportFailure.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadAurasByCreatorTask implements Runnable
{
	final Repository repository;
	final String creatorUsername;
	final RequestCallback<List<Aura>> callback;

	LoadAurasByCreatorTask(final Repository repository, final String creatorUsername, final RequestCallback<List<Aura>> callback)
	{
		this.repository = repository;
		this.creatorUsername = creatorUsername;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		try
		{
			List<Aura> auras = repository.auraManager.getAurasByCreator(creatorUsername);
			Repository.deliverResult(callback, auras);
		}
		catch (Exception e)
		{
			Repository.reportFailure(callback);
		}
	}
}
