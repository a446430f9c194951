package com.rentatix.rentatix.channellist;

import android.view.View;

/**
 * Opens dialog 1 on the adapter's activity from a row's share button.
 */
final class ShareAuraClickListener implements View.OnClickListener {

	final AuraListAdapter adapter;

	ShareAuraClickListener(AuraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Every row's button opens the same dialog; the click passes no row or aura.
		adapter.activity.showDialog(1);
	}
}
