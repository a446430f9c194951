/*
 * Background job that loads auras inside a box of radius degrees around center through
 * getAurasNear. It passes the resulting list to deliverResult, and any exception goes to
 * reportFailure.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadNearbyAurasTask implements Runnable
{
	final Repository repository;
	final LatLong center;
	final double radius;
	final RequestCallback<List<Aura>> callback;

	LoadNearbyAurasTask(final Repository repository, final LatLong center, final double radius, final RequestCallback<List<Aura>> callback)
	{
		this.repository = repository;
		this.center = center;
		this.radius = radius;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		try
		{
			List<Aura> nearbyAuras = repository.auraManager.getAurasNear(center, radius);
			Repository.deliverResult(callback, nearbyAuras);
		} 
		catch (Exception e)
		{
			Repository.reportFailure(callback);
		}
	}
}
