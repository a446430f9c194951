/*
 * Lists the signed-in user's auras and adds sharing and deletion to the base list. Share buttons
 * open dialog 5, whose buttons are rebound to the chosen row in onPrepareDialog; a chosen action
 * then runs through openAuraByType or a ListLoadCallback2. Deletion goes from a confirmation
 * dialog through DeleteAuraRunnable and deleteAura to DeleteAuraCallback, which drops the row on
 * success. Sign-in prompts lead to LoginActivity under request code 7, and repository callbacks
 * keep the adapter current while the view is attached.
 */
package com.rentatix.rentatix.anywhereslist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.LoginActivity;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchMyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.channellist.ChannelsTabBar;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.share.ShareIntents;

import java.io.UnsupportedEncodingException;

public class MyAnywheresList extends AnywheresListView implements AuraListener {

	@Override
	protected final DataManagerAction createRequest(DataManagerCallback callback) {
		// The "myanywheres" tag lets AuraArrayAdapter show share buttons and, on the user's own
		// auras, delete buttons.
		FetchMyAurasAction action = new FetchMyAurasAction(true, callback);
		action.setResult("myanywheres");
		return action;
	}

	/**
	 * Create the activity.
	 * 
	 * @param savedInstanceState
	 *            the Bundle containing the activity's previous state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 7 is the login that LoginRunnable starts; any result other than backResultCode
		// opens ChannelsTabBar and closes this list.
		if (requestCode == 7) {
			if (resultCode != LoginActivity.backResultCode) {
				Intent displayShareEmailIntent = new Intent(this,
						ChannelsTabBar.class);
				startActivityForResult(displayShareEmailIntent, 8);
				finish();
			}
		}
	}

	@Override
	protected final Context getActivityContext() {
		return this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listener is registered only while attached to a window, matching its removal in
		// onDetachedFromWindow.
		DataManager.getInstance().getRepository().addAuraListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DataManager.getInstance().getRepository().removeAuraListener(this);
	}

	@Override
	protected final void onItemExpanded(int position) {
		// The position travels in the bundle so onPrepareDialog can bind the share buttons to this
		// row.
		Bundle data = new Bundle(1);
		data.putInt("position", position);
		showDialog(5, data);
	}

	@Override
	protected final void onSignInRequired() {
		showDialog(6);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 100 gives an aura-creation error, 101 a non-cancelable upload progress dialog, 5 the
		// share dialog and 6 the sign-in prompt.
		if (id == 100) {
			dialog = new ErrorDialog(this, R.string.rentatix_auraCreateFailed);
		} else if (id == 101) {
			ProgressDialog progressDialogInner;
			progressDialogInner = new ProgressDialog(this);
			progressDialogInner.setMessage(getResources()
					.getString(R.string.rentatix_upload_message));
			progressDialogInner.setIndeterminate(true);
			progressDialogInner.setCancelable(false);
			dialog = progressDialogInner;
		} else if (id == 5) {
			dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.rentatix_shareauradialog);
			dialog.setCanceledOnTouchOutside(true);
		} else if (id == 6) {
			// LoginRunnable is handed to the prompt as the action that opens LoginActivity.
			Runnable loginRunnable = new LoginRunnable(this);
			dialog = new CustomAlertDialog(this,
					R.string.rentatix_SignInRequiredForFeature, loginRunnable,
					null);
		} else {
			// Other ids, including 0 and error string ids, go to AnywheresListView, which builds
			// the wait dialog for 0 and an ErrorDialog for the rest.
			return super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		switch (id) {
		case 5:
			// Dialog 5 is created once and reused, so its buttons are rebound here on every show
			// with the current position; otherwise they would keep sharing the row chosen first.
			int position = bundle.getInt("position");
			Button emailButton = (Button) dialog
					.findViewById(R.id.rentatix_shareEmailButton);
			emailButton.setOnClickListener(new EmailShareListener(this,
					position, dialog));
			Button smsButton = (Button) dialog
					.findViewById(R.id.rentatix_shareSmsButton);
			// On devices without telephony the SMS button is hidden and gets no listener.
			if (DataManager.getInstance().hasTelephony()) {
				smsButton.setOnClickListener(new SmsShareListener(this,
						position, dialog));
			} else {
				smsButton.setVisibility(View.GONE);
			}
			Button twitterButton = (Button) dialog
					.findViewById(R.id.rentatix_shareTwitterButton);
			twitterButton.setOnClickListener(new TwitterShareListener(this,
					position, dialog));
			Button facebookButton = (Button) dialog
					.findViewById(R.id.rentatix_sharefacebookButton);
			facebookButton.setOnClickListener(new FacebookShareListener(this,
					position, dialog));
			break;
		default:
			break;
		}
	}

	/**
	 * fired when the user requests that an aura be deleted
	 * 
	 * @param aura
	 *            the Aura to be deleted
	 */
	@Override
	protected final void onDeleteRequested(Aura aura) {
		// runs the deletion once the user confirms
		Runnable continueRunnable = new DeleteAuraRunnable(this, aura);
		CustomAlertDialog dialog = new CustomAlertDialog(this, // context
				0, // title string id
				continueRunnable, null); // runnables
		getListAdapter();
		dialog.setMessage(String.format(
				getString(R.string.rentatix_delete_confirmation_message),
				aura.getAuraName()));
		dialog.show();
	}

	/**
	 * deletes the specified aura and removes it from the list
	 * 
	 * @param aura
	 *            the Aura to be deleted
	 */
	public final void deleteAura(Aura aura) {
		// The progress dialog is shown before the request runs; DeleteAuraCallback dismisses it on
		// success and on failure.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(String.format(
				getString(R.string.rentatix_delete_message, getString(R.string.rentatix_just_anywhere))));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		ArrayAdapter<Aura> adapter = (ArrayAdapter<Aura>) this
				.getListAdapter();
		// The same aura is passed twice, once as the item to remove through the action and once as
		// the row to drop from the adapter.
		DeleteAuraCallback action = new DeleteAuraCallback(this, aura, adapter,
				aura, progressDialog);
		DataManager.getInstance().execute(action);
	}

	final void openAuraByType(String channelId, AnywheresEntry anywheresEntry) {
		// Closes wait dialog 0 that the share listeners opened; dismissDialog throws for an id
		// never shown, so callers must show it first.
		this.dismissDialog(0);
		switch (anywheresEntry.getAction()) {
		case AnywheresEntry.ACTION_SMS:
			Intent smsIntent = ShareIntents.createSmsIntent(channelId, this);
			startActivity(smsIntent);
			break;
		case AnywheresEntry.ACTION_EMAIL:
			Intent emailIntent = ShareIntents.createEmailIntent(channelId,
					this);
			startActivity(emailIntent);
			break;
		case AnywheresEntry.ACTION_TWITTER:
			// createTwitterIntent can throw UnsupportedEncodingException, and then no activity is
			// started.
			try {
				Intent twitterIntent = ShareIntents.createTwitterIntent(
						channelId, this);
				startActivity(twitterIntent);
			} catch (UnsupportedEncodingException e) {
				// the share is skipped
			}
			break;
		case AnywheresEntry.ACTION_FACEBOOK:
			Intent facebookIntent = ShareIntents.createFacebookIntent(channelId);
			startActivity(facebookIntent);
			break;
		// Any other action code only dismisses the wait dialog.
		default:
		}
	}

	@Override
	public final void onAuraAdded(final Aura aura) {
		ArrayAdapter<Aura> adapter = (ArrayAdapter<Aura>) this
				.getListAdapter();
		// Only auras without a location and outside super channels belong here;
		// AuraArrayAdapter.add puts the user's own auras at the top.
		if (adapter != null && !aura.isSuperChannel()
				&& aura.getLocation() == null) {
			adapter.add(aura);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onAuraRemoved(Aura aura) {
		ArrayAdapter<Aura> adapter = (ArrayAdapter<Aura>) this
				.getListAdapter();
		if (adapter != null) {
			// Matches by aura id, skipping null ids and null spacer items, and removes each match
			// through AuraArrayAdapter.remove, which also clears the selection.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (aura.getAuraId() != null && adapter.getItem(i) != null
						&& aura.getAuraId().equals(
								(adapter.getItem(i)).getAuraId())) {
					adapter.remove(adapter.getItem(i));
				}
			}
		}
	}
}
