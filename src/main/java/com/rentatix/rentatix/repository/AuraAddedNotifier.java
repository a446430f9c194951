/*
 * Callback that AuraRepository.notifyInserted dispatches through its listener registry; accept
 * casts each registered target to AuraListener and reports the newly inserted aura through
 * onAuraAdded.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class AuraAddedNotifier implements TargetCallback
{
	final AuraRepository owner;
	final Aura aura;

	AuraAddedNotifier(final AuraRepository owner, final Aura aura)
	{
		this.owner = owner;
		this.aura = aura;
	}

	@Override
	public final void accept(Object target)
	{
		((AuraListener) target).onAuraAdded(aura);
	}
}
