/*
 * Calls deleteAura for one aura; onDeleteRequested hands it to the confirmation dialog as the step
 * that runs once the user confirms.
 */
package com.rentatix.rentatix.anywhereslist;

import com.rentatix.rentatix.Aura;

final class DeleteAuraRunnable implements Runnable {

	final MyAnywheresList list;
	final Aura aura;

	DeleteAuraRunnable(MyAnywheresList list, Aura aura) {
		this.list = list;
		this.aura = aura;
	}

	@Override
	public final void run() {
		list.deleteAura(aura);
	}
}
