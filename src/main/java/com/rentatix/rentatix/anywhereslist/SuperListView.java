/*
 * Lists super-channel auras. It loads them with FetchAllAurasAction tagged "superanywheres", which
 * makes the adapter hide share and delete buttons. While attached to a window it listens to the
 * repository, adding new super-channel auras without a location and dropping removed ones by id.
 */
package com.rentatix.rentatix.anywhereslist;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchAllAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.AuraListener;

public class SuperListView extends AnywheresListView implements AuraListener {

	@Override
	protected final DataManagerAction createRequest(DataManagerCallback callback) {
		FetchAllAurasAction action = new FetchAllAurasAction(callback);
		action.setResult("superanywheres");
		return action;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list's empty view shows this text whenever the adapter reports itself empty.
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setText(R.string.rentatix_noSuperAnywheres);
	}

	@Override
	protected final Context getActivityContext() {
		return this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is tied to the window, so repository callbacks stop once the view is
		// detached.
		DataManager.getInstance().getRepository().addAuraListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DataManager.getInstance().getRepository().removeAuraListener(this);
	}

	@Override
	public final void onAuraAdded(Aura aura) {
		ArrayAdapter<Aura> adapter = (ArrayAdapter<Aura>) this
				.getListAdapter();
		// Only super-channel auras without a location belong here; MyAnywheresList takes the other
		// auras without a location.
		if (adapter != null && aura.getLocation() == null && aura.isSuperChannel()) {
			adapter.add(aura);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onAuraRemoved(Aura aura) {
		ArrayAdapter<Aura> adapter = (ArrayAdapter<Aura>) this
				.getListAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Matches by aura id, skipping null ids and null spacer items, and removes each
				// match from the adapter.
				if (aura.getAuraId() != null && adapter.getItem(i) != null
						&& aura.getAuraId().equals(
								(adapter.getItem(i)).getAuraId())) {
					adapter.remove(adapter.getItem(i));
				}
			}
		}
	}
}
