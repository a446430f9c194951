/*
 * Receives the outcome of the load that AnywheresListView.onComplete starts. On success it
 * installs a new AuraArrayAdapter over the loaded auras, which also resets any selection; on
 * failure it shows an error dialog. Both paths hide the progress bar.
 */
package com.rentatix.rentatix.anywhereslist;

import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

final class ListLoadCallback implements DataManagerCallback {

	final AnywheresListView view;
	
	ListLoadCallback(AnywheresListView view) {
		this.view = view;
	}
	
	@Override
	public final void onFinished(DataManagerAction action, Object result) {
		List<Aura> auras = (List<Aura>) result;
		AuraArrayAdapter host = new AuraArrayAdapter(view, view,
				auras, (String) action.getResult());
		view.setListAdapter(host);
		host.notifyDataSetChanged();
		view.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public final void onFailed(DataManagerAction action, LocalizedString message) {
		view.progressBar.setVisibility(View.GONE);
		view.showDialog(R.string.rentatix_error_dialog);
	}
}
