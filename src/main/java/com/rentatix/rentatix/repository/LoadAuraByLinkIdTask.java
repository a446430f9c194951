/*
 * Background job that resolves a link id to its aura through the repository's aura manager. A
 * found aura goes to deliverResult. A missing one reports the database-error string through
 * onProgress, but only if a callback exists. Any exception goes to reportFailure.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

final class LoadAuraByLinkIdTask implements Runnable
{
	final Repository repository;
	final String linkId;
	final RequestCallback<Aura> callback;

	LoadAuraByLinkIdTask(final Repository repository, final String linkId, final RequestCallback<Aura> callback)
	{
		this.repository = repository;
		this.linkId = linkId;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		try
		{
			Aura aura = repository.auraManager.loadById(linkId);
			if (aura != null)
			{
				Repository.deliverResult(callback, aura);
				return;
			}
			if (callback != null)
			{
				callback.onProgress(R.string.rentatix_databaseError);
			}
		}
		catch (Exception e)
		{
			// Only thrown exceptions reach reportFailure.
			Repository.reportFailure(callback);
		}
	}
}
