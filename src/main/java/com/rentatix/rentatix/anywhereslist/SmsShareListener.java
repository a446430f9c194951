/*
 * SMS button of the share dialog, wired only on devices with telephony: it shows wait dialog 0,
 * then shares another user's aura through openAuraByType with ACTION_SMS, or runs a
 * ListLoadCallback2 with the aura id for the user's own aura. The share dialog closes afterwards.
 */
package com.rentatix.rentatix.anywhereslist;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;

final class SmsShareListener implements View.OnClickListener {

	final int position;
	final Dialog dialog;
	final MyAnywheresList list;

	SmsShareListener(MyAnywheresList list, int position, Dialog dialog) {
		this.list = list;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AnywheresEntry entry = new AnywheresEntry(position, AnywheresEntry.ACTION_SMS);
		AuraArrayAdapter aa = (AuraArrayAdapter) list.getListAdapter();

		final Aura aura = (Aura) aa.getItem(entry.getPosition());
		// Must come before openAuraByType, which dismisses dialog 0 and rejects an id that was
		// never shown.
		list.showDialog(0);
		DataManager dataManager = DataManager.getInstance();
		if (!aura.getCreatorUsername().equals(dataManager.getSession().getUserName())) {
			list.openAuraByType(aura.getChannelId(), entry);
		} else {
			dataManager.execute(new ListLoadCallback2(list, aura.getAuraId(), entry));
		}
		dialog.dismiss();
	}

}
