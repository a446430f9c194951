/*
 * Shows one channel's details in a list header and its auras as the list rows, and loads the auras
 * through DataManager. onCreate fills the header from the Channel in the intent. The owner gets a
 * privacy toggle and, unless it is the default channel, a delete button; other users get a
 * subscribe checkbox. onResume then either starts a fetch through onComplete or redraws saved
 * auras with showAuras. Flags, the aura list and the expanded row go through the saved-instance
 * bundle, while actions still running are handed to the next instance through
 * onRetainNonConfigurationInstance and re-bound to this instance's callbacks.
 */
package com.rentatix.rentatix.channellist;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelAurasAction;
import com.rentatix.rentatix.actions.RemoveChannelTask;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.SimpleCallback;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.CheckableLinearLayout;
import com.rentatix.rentatix.ui.FullscreenHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfoActivity extends ListActivity implements SimpleCallback
{
	private static final Logger LOG = new Logger("chInfo");

	Channel channel = null;
	/**
	 * The aura fetch in flight: set by onComplete, handed on in onRetainNonConfigurationInstance,
	 * and cancelled in onDestroy if this instance still holds it.
	 */
	private FetchChannelAurasAction aurasLoadTask;
	/**
	 * The delete and privacy actions are taken back from the retained holder in onCreate with
	 * their callbacks re-bound, and are cancelled in onDestroy if still held.
	 */
	RemoveChannelTask channelLoadTask;
	ChangeChannelPrivacyAction privacyLoadTask;

	/**
	 * All three flags are saved and restored: unsubscribePending makes onResume reopen the
	 * unsubscribe dialog, gotAuras picks redraw over a new fetch, and loginPending makes onResume
	 * rebuild and show the sign-in dialog.
	 */
	boolean unsubscribePending = false;
	boolean gotAuras = false;
	boolean loginPending = false;

	ProgressBar progressBar;
	LinearLayout headerLayout = null;
	ArrayList<Aura> auras = null;
	ProgressDialog progressDialog;
	/**
	 * Index of the expanded aura row, -1 for none; saved across recreation and re-applied in
	 * showAuras.
	 */
	private int selectedAuraNum = -1;
	Dialog signInDialog;

	/**
	 * One callback per result type, created with this instance; onCreate binds channelCallback to
	 * the privacy action and titleCallback to the remove task, so their results reach this
	 * activity.
	 */
	final DataManagerCallback<Channel> channelCallback = new PrivacyChangeCallback(this);
	private final DataManagerCallback<List<Aura>> aurasCallback = new AuraListCallback(this);
	final DataManagerCallback<String> titleCallback = new ChannelDeleteCallback(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FullscreenHelper.enableFullscreen(this);
		setContentView(R.layout.rentatix_channelinfolist);
		// The Channel comes as a Parcelable under the "channelId" extra; without it no header or
		// adapter is built, and onComplete and showAuras do nothing.
		channel = (Channel) getIntent().getParcelableExtra("channelId");

		if (channel != null)
		{
			((RentatixWindowView)findViewById(R.id.rentatix_container)).setTitleText(channel.getChannelName());
			headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.rentatix_channelinfoheader, null);

			TextView listText = (TextView) headerLayout.findViewById(R.id.rentatix_list_text);
			TextView descriptionText = (TextView) headerLayout.findViewById(R.id.rentatix_description_text);
			TextView creatorText = (TextView) headerLayout.findViewById(R.id.rentatix_creator_text);
			ImageView iconView = (ImageView) headerLayout.findViewById(R.id.rentatix_icon);

			RatingBar ratingBar = (RatingBar) headerLayout.findViewById(R.id.rentatix_small_ratingbar);
			TextView auraCountText = (TextView) headerLayout.findViewById(R.id.rentatix_aura_count);
			CheckableLinearLayout checkableLayout = (CheckableLinearLayout) headerLayout.findViewById(R.id.rentatix_checkable_info_layout);

			listText.setText(channel.getChannelName());
			if (channel.getDescription() != null && channel.getDescription().length() > 0)
			{
				descriptionText.setVisibility(View.VISIBLE);
				descriptionText.setText(channel.getDescription());
			}
			else
			{
				descriptionText.setVisibility(View.GONE);
			}

			creatorText.setText(channel.getOwnerUsername());

			ratingBar.setRating((float) channel.getRating());
			int auraCount = channel.getAuraCount();
			// Example: a count of 1 gives "1 Aura", 3 gives "3 Auras"; with a distance text it
			// becomes "3 Auras, " followed by that text.
			StringBuilder bld = new StringBuilder(auraCount + (auraCount == 1 ? " Aura" : " Auras"));
			String distance = channel.getDistanceText();
			if (!"".equals(distance))
			{
				bld.append(", ").append(distance);
			}
			auraCountText.setText(bld.toString());

			iconView.setImageDrawable(channel.getLargeThumbnail(this));

			// The layout is set only from code: checked for the owner's own channel, otherwise
			// mirroring the subscription state.
			checkableLayout.setClickable(false);
			if (isOwnChannel())
			{
				checkableLayout.setChecked(true);
				CompoundButton priv = (CompoundButton) headerLayout.findViewById(R.id.rentatix_privacy_button);
				priv.setVisibility(View.VISIBLE);
				// The toggle reads checked for a PUBLIC channel and unchecked for any other
				// privacy.
				priv.setChecked(channel.getPrivacy() == ChannelPrivacy.PUBLIC);
				priv.setOnClickListener(new PrivacyToggleClickListener(this));

				// The default channel keeps its delete button hidden, so it cannot be deleted from
				// here.
				if (!channel.isDefaultChannel())
				{
					Button del = (Button) headerLayout.findViewById(R.id.rentatix_delete_button);
					del.setOnClickListener(new DeleteChannelClickListener(this));
					del.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				CompoundButton subscribe = (CompoundButton) headerLayout.findViewById(R.id.rentatix_list_checkbox);
				subscribe.setVisibility(View.VISIBLE);
				subscribe.setChecked(channel.checkSubscribed());
				// The layout's checked look is kept in step with the checkbox.
				checkableLayout.setChecked(channel.checkSubscribed());
				subscribe.setOnClickListener(new SubscribeToggleClickListener(this, checkableLayout));
			}

			// The header goes in before the adapter is set, as ListView needs on older platform
			// versions; from here on list positions are shifted by one for the header row.
			getListView().addHeaderView(headerLayout);
			// Starts with an empty list; showAuras swaps in a new adapter once auras exist.
			ArrayAdapter<Aura> adapter = new AuraListAdapter(this, this, new ArrayList<Aura>());
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		progressBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
		progressBar.setIndeterminate(true);
		// State from a recreation overrides the fields; the header above was already filled from
		// the intent's Channel.
		if(savedInstanceState != null) {
			gotAuras = savedInstanceState.getBoolean("gotAuras", false);
			auras =  savedInstanceState.getParcelableArrayList("auras");
			channel = savedInstanceState.getParcelable("channel");
			selectedAuraNum = savedInstanceState.getInt("selectedAuraNum");
			unsubscribePending = savedInstanceState.getBoolean("hasUnsubscriptionPending", false);
			loginPending = savedInstanceState.getBoolean("hasLoginPending", false);
		}

		// Actions still running before a configuration change come back here, and re-binding their
		// callbacks routes their results to this new instance.
		ChannelActionsHolder holder = (ChannelActionsHolder) getLastNonConfigurationInstance();
		if (holder != null)
		{
			if (holder.refreshRequest != null)
			{
				aurasLoadTask = holder.refreshRequest;
				aurasLoadTask.setCallback(aurasCallback);
			}
			if (holder.channelInfoRequest != null)
			{
				channelLoadTask = holder.channelInfoRequest;
				channelLoadTask.setCallback(titleCallback);
			}
			if (holder.privacyRequest != null)
			{
				privacyLoadTask = holder.privacyRequest;
				privacyLoadTask.setCallback(channelCallback);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Without auras a fetch starts; with them, the restored list is redrawn and no request is
		// made.
		if (!gotAuras)
		{
			onComplete();
		}
		else
		{
			showAuras();
		}

		// Reopens the unsubscribe question that was showing before recreation, with the checkbox
		// and layout shown unchecked.
		if(unsubscribePending && !isOwnChannel())
		{
			CheckableLinearLayout layout = (CheckableLinearLayout) headerLayout.findViewById(R.id.rentatix_checkable_info_layout);
			layout.setChecked(false);
			CompoundButton button = (CompoundButton) headerLayout.findViewById(R.id.rentatix_list_checkbox);
			button.setChecked(false);
			showUnsubscribeDialog(button);
		}

		// Dialog objects do not survive recreation, so the sign-in dialog is rebuilt before it is
		// shown.
		if(loginPending)
		{
			showSignInDialog(this);
			signInDialog.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the reads in onCreate.
		outState.putBoolean("gotAuras", gotAuras);
		outState.putParcelableArrayList("auras", auras);
		outState.putParcelable("channel", channel);
		outState.putInt("selectedAuraNum", selectedAuraNum);
		outState.putBoolean("hasUnsubscriptionPending", unsubscribePending);
		outState.putBoolean("hasLoginPending", loginPending);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The actions go to the next instance, and the fields are cleared so that onDestroy, which
		// runs afterwards, does not cancel them.
		ChannelActionsHolder h = new ChannelActionsHolder(aurasLoadTask, channelLoadTask, privacyLoadTask);
		aurasLoadTask = null;
		channelLoadTask = null;
		privacyLoadTask = null;
		return h;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Any action still held here has no successor instance and is cancelled.
		if (aurasLoadTask != null)
		{
			aurasLoadTask.cancel();
		}
		if (channelLoadTask != null)
		{
			channelLoadTask.cancel();
		}
		if (privacyLoadTask != null)
		{
			privacyLoadTask.cancel();
		}
		// gotAuras is cleared only when the activity is really finishing, not when it is
		// recreated.
		if(isFinishing()) {
			gotAuras = false;
		}
		System.gc();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		AuraListAdapter adapter = (AuraListAdapter) getListAdapter();
		// Position is shifted by 1 to get the aura index past the header row ahead of the list, e.g.
		// clicking position 1 expands aura 0.
		adapter.toggleExpanded(position - 1);
		// After the toggle, the adapter's open row is stored so showAuras can restore it.
		selectedAuraNum = adapter.getExpandedPosition();
		adapter.notifyDataSetChanged();
	}

	/*
	 * COMPLETION CALLBACK
	 */
	@Override
	public final void onComplete()
	{
		// Without a channel nothing loads. The action is kept so it can be retained or cancelled,
		// and its result arrives at aurasCallback.
		if (channel != null)
		{
			progressBar.setVisibility(View.VISIBLE);
			FetchChannelAurasAction action = new FetchChannelAurasAction(channel, aurasCallback);
			DataManager.getInstance().execute(action);
			aurasLoadTask = action;
		}
	}

	/**
	 * Only builds the dialog into signInDialog; the caller shows it, as onResume does.
	 */
	void showSignInDialog(Context context)
	{
		// Confirming runs LoginRedirectRunnable with the given context, and cancelling runs
		// ResetLoginStateRunnable.
		LoginRedirectRunnable signInListener = new LoginRedirectRunnable(this, context);

		ResetLoginStateRunnable cancelListener = new ResetLoginStateRunnable(this);

		signInDialog = new CustomAlertDialog(context, R.string.rentatix_SignInRequiredForChannelSubscription,
				signInListener, cancelListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 20:
			{
				// An OK result for request 20 finishes this activity with result 50, which
				// ChannelsListActivity handles for its request 30 by restarting ChannelsTabBar.
				if (resultCode == Activity.RESULT_OK)
				{
					setResult(50);
					finish();
				}
			}
				break;

			case 30:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					boolean haveSubscribed = data.getBooleanExtra("haveSubscribed", false);
					// Marks a pending subscription only once: if one is already pending, or the
					// child did not subscribe, the controls are left alone.
					if (!channel.isPendingSubscribed() && haveSubscribed)
					{
						channel.markPendingSubscribe();
						CheckableLinearLayout layout = (CheckableLinearLayout) headerLayout.findViewById(R.id.rentatix_checkable_info_layout);
						layout.setChecked(true);
						CompoundButton button = (CompoundButton) headerLayout.findViewById(R.id.rentatix_list_checkbox);
						button.setChecked(true);
					}

					boolean haveDeletedAuras = data.getBooleanExtra("haveDeletedAuras", false);
					if (haveDeletedAuras)
					{
						// Removes the first aura matching each deleted id and skips ids not in the
						// list, e.g. deleting ["b"] from a, b, c leaves a, c. The break stops the
						// scan right after each removal, so no shifted index is read.
						ArrayList<String> deletedAuras = data.getStringArrayListExtra("deletedAuras");

						if (deletedAuras != null)
						{
							for (int i = 0; i < deletedAuras.size(); i++)
							{
								for (int j = 0; j < auras.size(); j++)
								{
									if (deletedAuras.get(i).equals(auras.get(j).getAuraId()))
									{
										auras.remove(j);
										break;
									}
								}
							}
						}

						((AuraListAdapter)getListAdapter()).notifyDataSetChanged();
					}
				}
				else if(resultCode == 50)
				{
					// Result 50 from the child is passed up unchanged, and this activity finishes.
					setResult(50);
					finish();
				}
			}
				break;

		}
	}

	/** Subscribes when the button is checked, otherwise asks whether to unsubscribe. */
	void toggleSubscription(CompoundButton button)
	{
		// Checking subscribes at once by adding the channel to the repository, and the rows are
		// redrawn.
		if (button.isChecked())
		{
			DataManager.getInstance().getRepository().addChannel(channel);
			((AuraListAdapter) getListAdapter()).notifyDataSetChanged();
		}
		else
		{
			// Unchecking does not unsubscribe yet; the confirmation dialog decides.
			showUnsubscribeDialog(button);
		}
	}

	private boolean showUnsubscribeDialog(CompoundButton compoundButton)
	{
		// The flag is set before the dialog shows so a recreation can reopen it. Confirming runs
		// RefreshInfoRunnable, and cancelling runs CheckedButtonRunnable with the button. The
		// method always returns true.
		unsubscribePending = true;
		RefreshInfoRunnable positiveClick = new RefreshInfoRunnable(this);
		CheckedButtonRunnable onCancel = new CheckedButtonRunnable(this, compoundButton);

		CustomAlertDialog alertDialog = new CustomAlertDialog(this, 0, positiveClick, onCancel);
		alertDialog.setMessage(String.format(getString(R.string.rentatix_unSubscribeQuestion), channel.getChannelName()));
		alertDialog.show();
		return true;
	}

	protected final void unsubscribe()
	{
		// Removes the channel from the repository and redraws the rows.
		DataManager.getInstance().getRepository().removeChannelObject(channel);
		((AuraListAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * Builds a new adapter over the current auras, re-applies the expanded row, and rewrites the
	 * count and heading from the real list size.
	 */
	final void showAuras()
	{
		if (channel != null)
		{
			if (auras != null)
			{
				ArrayAdapter<Aura> adapter = new AuraListAdapter(this, this, auras);
				setListAdapter(adapter);
				((AuraListAdapter) adapter).toggleExpanded(selectedAuraNum);
				adapter.notifyDataSetChanged();
				TextView auraCountText = (TextView) headerLayout.findViewById(R.id.rentatix_aura_count);
				TextView auraHeading = (TextView) headerLayout.findViewById(R.id.rentatix_auraListHeader);

				int auraCount = auras.size();
				// Writes the fetched size back into the channel; for example 0 switches the
				// heading to the no-auras text.
				channel.setAuraCount(auraCount);
				StringBuilder bld = new StringBuilder(auraCount + (auraCount == 1 ? " Aura" : " Auras"));
				auraHeading.setText(auraCount == 0? R.string.rentatix_noAurasInThisChannel: R.string.rentatix_aurasInThisChannel);

				String distance = channel.getDistanceText();
				if (!"".equals(distance))
				{
					bld.append(", ").append(distance);
				}
				auraCountText.setText(bld.toString());

				setupMapButton(auras);
			}
		}

	}

	/**
	 * Keeps only auras that have a location; the map button shows only if at least one does, and
	 * its listener gets that subset.
	 */
	private void setupMapButton(List<Aura> auras)
	{
		View header = findViewById(R.id.rentatix_channel_info_layout);
		Button mapButton = (Button) header.findViewById(R.id.rentatix_map_button);

		ArrayList<Aura> mapped = new ArrayList<Aura>();
		for(int i=0; i< auras.size(); i++)
		{
			Aura aura = auras.get(i);
			if(aura.getLocation() != null)
			{
				mapped.add(aura);
			}
		}

		if (mapped.isEmpty())
		{
			mapButton.setVisibility(View.GONE);
		}
		else
		{
			mapButton.setVisibility(View.VISIBLE);
			mapButton.setOnClickListener(new HappeningMapClickListener(this, mapped));
		}
	}

	/*
	 * DIALOG
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		// Id -1 is a blocking progress dialog, 1 the share menu and 2 the delete confirmation; any
		// other id becomes an ErrorDialog built with that id.
		switch (id)
		{
			case -1:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.rentatix_wait_message));
				progressDialog.setIndeterminate(true);
				// The user cannot dismiss it by back or by touching outside.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				dialog = progressDialog;
				break;

			case 1:
				dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.rentatix_shareauradialog);
				dialog.setCanceledOnTouchOutside(true);
				break;

			case 2: // delete confirmation
				// Confirming runs ChannelInfoLoadRunnable; cancel is given no action.
				ChannelInfoLoadRunnable leftDeleteConfirmListener = new ChannelInfoLoadRunnable(this);

				CustomAlertDialog alertDialog = new CustomAlertDialog(this, 0, R.string.rentatix_confirm_text, leftDeleteConfirmListener, null);
				alertDialog.setMessage(String.format(getString(R.string.rentatix_delete_confirmation_message), channel.getChannelName()));
				dialog = alertDialog;

				break;

			default:
				dialog = new ErrorDialog(this, id);
				break;
		}

		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{
		// Only the share dialog needs setup each time it is shown, and each listener receives the
		// dialog.
		switch (id)
		{
			case 1:
				// Share Menu
				Button shareEmail = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
				shareEmail.setOnClickListener(new ShareChannelClickListener(this, dialog));

				Button shareSms = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
				// Without telephony the SMS option is hidden.
				if (DataManager.getInstance().hasTelephony())
				{
					shareSms.setOnClickListener(new ShareChannelLinkClickListener(this, dialog));
				}
				else
				{
					// We don't have telephony
					shareSms.setVisibility(View.GONE);
				}

				Button shareTwitter = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
				shareTwitter.setOnClickListener(new ShareChannelEncodedClickListener(this, dialog));

				Button shareFacebook = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
				shareFacebook.setOnClickListener(new ShareChannelUrlClickListener(this, dialog));
				break;

			default:
				break;

		}
	}

	protected final boolean isOwnChannel()
	{
		// True only when the channel and its owner name are non-null and the owner name equals the
		// session's user name.
		return channel != null && channel.getOwnerUsername() != null && channel.getOwnerUsername().equals(DataManager.getInstance().getSession().getUserName());
	}
}
