/*
 * Delete-button handler that passes the aura to onDeleteRequested, which does nothing in the base
 * list and asks for confirmation in MyAnywheresList.
 */
package com.rentatix.rentatix.anywhereslist;

import android.view.View;

import com.rentatix.rentatix.Aura;

final class DeleteClickListener implements View.OnClickListener {

	final Aura aura;
	final AuraArrayAdapter adapter;
	
	DeleteClickListener(AuraArrayAdapter adapter, Aura aura) {
		this.adapter = adapter;
		this.aura = aura;
	}

	@Override
	public final void onClick(View view) {
		adapter.listView.onDeleteRequested(aura);
	}

}
