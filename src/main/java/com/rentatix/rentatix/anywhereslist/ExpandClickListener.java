/*
 * Share-button handler: a signed-out user triggers onSignInRequired, a signed-in one
 * onItemExpanded with the row position, which MyAnywheresList turns into the sign-in prompt or the
 * share dialog.
 */
package com.rentatix.rentatix.anywhereslist;

import android.view.View;

import com.rentatix.rentatix.application.DataManager;

final class ExpandClickListener implements View.OnClickListener {

	final int position;	
	final AuraArrayAdapter adapter;

	ExpandClickListener(AuraArrayAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (!DataManager.getInstance().getSession().isLoggedIn()) {
			adapter.listView.onSignInRequired();
		} else {
			adapter.listView.onItemExpanded(position);
		}
	}
}
