package com.rentatix.rentatix.anywhereslist;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SimpleCallback;

import java.util.List;

/**
 * Base for the aura list screens. Subclasses supply the fetch request and the dialog context, and
 * the base reloads the list each time the screen resumes.
 */
public abstract class AnywheresListView extends ListActivity implements
		SimpleCallback {

	private ProgressDialog progressDialog;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentatix_customlist);
		progressBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
		progressBar.setIndeterminate(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means that coming back to the screen always fetches the list
		// again and replaces the adapter.
		onComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public final void onComplete() {
		progressBar.setVisibility(View.VISIBLE);
		DataManagerAction<List<Aura>> request = createRequest(new ListLoadCallback(this));
		DataManager.getInstance().execute(request);
	}

	protected abstract DataManagerAction<List<Aura>> createRequest(
			DataManagerCallback<List<Aura>> callback);

	protected abstract Context getActivityContext();

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AuraArrayAdapter ada = ((AuraArrayAdapter) getListAdapter());
		// The clicked position is shifted down by one before it reaches the adapter. For example,
		// a click at position 3 toggles adapter row 2.
		ada.toggleSelection(position - 1);
		ada.notifyDataSetChanged();
	}

	/**
	 * invoked when the user asks to share an aura of the list
	 * 
	 * @param position
	 *            : aura position in the list
	 */
	protected void onItemExpanded(int position) {
		// no-op for abstract/default impl
	}

	/**
	 * invoked when the user attempts to perform an operation requiring being
	 * signed in but has not signed in
	 */
	protected void onSignInRequired() {
		// no-op for abstract/default impl
	}

	/**
	 * invoked when the user requests deletion of an Aura
	 * 
	 * @param aura
	 *            : the aura to delete
	 */
	protected void onDeleteRequested(Aura aura) {
		// no-op for abstract/default impl
	}

	@Override
	public void onBackPressed() {

		// When this activity is hosted inside a tab, back is handed to the parent so the whole tab
		// host closes.
		Activity parentActivity = getParent();
		if (parentActivity != null)
			parentActivity.onBackPressed();
		else
			super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret;
		// Dialog id 0 is the wait spinner. Every other id is passed to ErrorDialog as the id it
		// receives.
		if (id == 0) {
			progressDialog = new ProgressDialog(getActivityContext());
			progressDialog.setMessage(getResources().getString(
					R.string.rentatix_wait_message));
			ret = progressDialog;
		} else {
			ret = new ErrorDialog(this, id);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
