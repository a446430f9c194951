/*
 * Receives the result of fetching a channel's auras and writes it into ChannelInfoActivity. On
 * success it stores a copy of the list, hides the progress bar and shows the auras. On failure it
 * shows an error dialog and replaces the list header with a no-auras message.
 */
package com.rentatix.rentatix.channellist;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.ArrayList;
import java.util.List;

final class AuraListCallback implements DataManagerCallback {

	final ChannelInfoActivity activity;

	AuraListCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished(DataManagerAction baseaction, Object result) {
		List<Aura> auras = (List) result;
		// Copying into a new ArrayList means later changes to activity.auras do not touch the list
		// the action returned.
		activity.auras = new ArrayList(auras);
		activity.progressBar.setVisibility(View.GONE);
		activity.showAuras();
		// Set after showAuras runs, so showAuras still sees the earlier value of gotAuras.
		activity.gotAuras = true;
	}

	@Override
	public final void onFailed(DataManagerAction baseaction, LocalizedString error) {
		activity.progressBar.setVisibility(View.GONE);
		activity.showDialog(R.string.rentatix_couldnotgetaurasError);
		TextView text = (TextView) activity.headerLayout.findViewById(R.id.rentatix_auraListHeader);
		text.setText(R.string.rentatix_noAurasretrieved);
	}
}
