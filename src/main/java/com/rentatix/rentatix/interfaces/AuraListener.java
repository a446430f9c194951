package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Aura;

/**
 * Generic interface for any class that wants to be notified when auras change.
 *
 */
public interface AuraListener {
	/**
	 * Called when an aura is added.
	 * 
	 * @param aura
	 *            The affected aura.
	 */
	void onAuraAdded(Aura aura);

	/**
	 * Called when an aura is removed.
	 * 
	 * @param aura
	 *            The affected aura.
	 */
	void onAuraRemoved(Aura aura);
}
