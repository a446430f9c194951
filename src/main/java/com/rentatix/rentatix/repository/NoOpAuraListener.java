/*
 * Callback that AuraRepository.notifyUpdated dispatches; accept only reads the held aura and never
 * touches the target.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class NoOpAuraListener implements TargetCallback
{
	final AuraRepository owner;
	final Aura aura;

	NoOpAuraListener(final AuraRepository owner, final Aura aura)
	{
		this.owner = owner;
		this.aura = aura;
	}

	@Override
	public final void accept(Object target)
	{
		Aura aura2 = aura;
	}
}
