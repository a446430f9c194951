/*
 * Deletion request that also handles its own outcome: the DataManager runs it as a
 * RemoveAnywhereAction, and on success it removes the aura from the adapter, on failure it shows
 * an error dialog. Both paths dismiss the progress dialog that deleteAura opened.
 */
package com.rentatix.rentatix.anywhereslist;

import android.app.ProgressDialog;
import android.widget.ArrayAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RemoveAnywhereAction;

final class DeleteAuraCallback extends RemoveAnywhereAction {

	final MyAnywheresList list;
	final ArrayAdapter<Aura> adapter;
	final Aura aura;
	final ProgressDialog progressDialog;

	DeleteAuraCallback(MyAnywheresList list, Aura auraToRemove,
			ArrayAdapter<Aura> adapter, Aura aura, ProgressDialog progressDialog) {
		super(auraToRemove);
		this.list = list;
		this.adapter = adapter;
		this.aura = aura;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onFinished(DataManagerAction<String> action, String result) {
		adapter.remove(aura);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public final void onFailed(DataManagerAction<String> action,
			LocalizedString message) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		// MyAnywheresList passes ids it does not know on to AnywheresListView, which builds an
		// ErrorDialog for this string id.
		list.showDialog(R.string.rentatix_delete_error);
	}
}
