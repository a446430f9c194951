/*
 * A base for screens that list channels: subclasses supply the load action, empty text and load
 * hooks, and this class runs the load with a progress bar, opens ChannelInfoActivity when a row is
 * clicked, and confirms unsubscribes. It registers as a repository channel listener in onCreate
 * and unregisters in onDestroy, patching its list when a channel with a matching id is added or
 * removed. It expects a ChannelsTabBar parent, asks it whether tabs are switching, and tells it
 * when a channel opens.
 */
package com.rentatix.rentatix.channellist;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.LoginActivity;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ChannelListener;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChannelsListActivity extends ListActivity implements ChannelListener
{
	private static final Logger LOG = new Logger("channel-subs");

	/**
	 * Set when the unsubscribe dialog opens, and cleared in onPause if that dialog is dismissed.
	 */
	boolean unsubscribePending;
	protected List<Channel> channels;
	protected ChannelListAdapter adapter;

	Dialog dialog;
	ProgressBar progressBar;
	/**
	 * The current load; a new load or stopLoading cancels it first, so at most one is held.
	 */
	DataManagerAction<List<Channel>> loadTask = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentatix_customlist);

		// The map behind the channelPrivacies field, which is declared further down.
		channelPrivacies = new HashMap<String, ChannelPrivacy>();

		progressBar = (ProgressBar) findViewById(R.id.rentatix_progress_large);
		progressBar.setIndeterminate(true);

		this.adapter = new ChannelListAdapter(this);
		TextView empty = (TextView) findViewById(android.R.id.empty);

		// The empty-list text comes from the subclass.
		empty.setText(this.getEmptyTextId());

		// Must stay paired with the removal in onDestroy.
		DataManager.getInstance().getRepository().addChannelListener(this);
	}

	/** Subscribes when the button is checked, otherwise asks whether to unsubscribe. */
	void toggleSubscription(CompoundButton button, int position)
	{
		if (button.isChecked())
		{
			// Here position indexes channels directly, with no header offset.
			Channel channel = channels.get(position);
			DataManager.getInstance().getRepository().addChannel(channel);
		}
		else
		{
			unsubscribePending = true;
			SelectPositionRunnable confirmListener = new SelectPositionRunnable(this, position);
			CheckedRowRunnable cancelListener = new CheckedRowRunnable(this, button);
			dialog = new CustomAlertDialog(this, 0, confirmListener, cancelListener);
			((CustomAlertDialog) dialog).setMessage(String.format(getString(R.string.rentatix_unSubscribeQuestion), channels.get(position).getChannelName()));
			dialog.show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen drops an open unsubscribe dialog and its pending flag, then stops any
		// load.
		if (dialog != null && dialog.isShowing())
		{
			unsubscribePending = false;
			dialog.dismiss();
			dialog = null;
		}
		stopLoading();
	}

	@Override
	protected void onDestroy() {
		DataManager.getInstance().getRepository().removeChannelListener(this);
		super.onDestroy();
		if (isFinishing()) {
			channels = null;
		}
		System.gc();
	}

	/*
	 * DIALOG
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog;
		switch (id)
		{
			// Every dialog id produces an ErrorDialog built with that id.
			default:
				dialog = new ErrorDialog(this, id);
				break;

		}
		return dialog;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Clicks are ignored while the parent tab bar is switching tabs.
		if (!((ChannelsTabBar) this.getParent()).isTabSwitching())
		{
			// Position 0 is a header row, so position 1 maps to channels[0].
			Channel channel = channels.get(position - 1);

			Intent intent = new Intent(this, ChannelInfoActivity.class);
			intent.putExtra("channelId", channel);
			startActivityForResult(intent, 30);

			((ChannelsTabBar) this.getParent()).onChannelOpened();

			super.onListItemClick(l, v, position, id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The tab bar is restarted and this screen finishes after request 20 ends with anything
		// but LoginActivity.backResultCode, or after request 30 ends with result 50, which
		// ChannelInfoActivity sets.
		if ((requestCode == 20 && resultCode != LoginActivity.backResultCode)
				|| (requestCode == 30 && resultCode == 50))
		{
			Intent intent = new Intent(this, ChannelsTabBar.class);
			startActivityForResult(intent, 40);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Inside a parent, back is handled by the parent.
		Activity parent = this.getParent();
		if (parent != null)
		{
			parent.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	protected int getListEmptyTextId()
	{
		return getEmptyTextId();
	}

	/**
	 * The default is no comparator; subclasses may return one.
	 */
	protected Comparator<Channel> getComparator()
	{
		return null;
	}

	protected abstract int getEmptyTextId();

	/**
	 * 
	 * @param callback
	 *            - A callback for retrieving the list of channels.
	 * @return - an action for retrieving the list of channels
	 * @throws InterruptedException
	 */
	protected abstract DataManagerAction<List<Channel>> createLoadAction(DataManagerCallback<List<Channel>> callback) throws InterruptedException;

	protected void onBeforeLoad()
	{
	}

	protected void onAfterLoad()
	{
	}

	protected final void loadChannels()
	{
		// Any previous load is cancelled first. If createLoadAction throws InterruptedException,
		// nothing runs, loadTask stays null and the progress bar stays visible.
		if (loadTask != null)
		{
			loadTask.cancel();
			loadTask = null;
		}
		progressBar.setVisibility(View.VISIBLE);
		onBeforeLoad();

		ChannelsListCallback callback = new ChannelsListCallback(this);
		try
		{
			loadTask = createLoadAction(callback);
			DataManager.getInstance().execute(loadTask);
		}
		catch (InterruptedException e)
		{
			// the load is not started
		}
	}

	protected final void stopLoading()
	{
		// Always hides the progress bar and runs onAfterLoad, even when no load was running.
		if (loadTask != null)
		{
			loadTask.cancel();
			loadTask = null;
		}
		progressBar.setVisibility(View.GONE);
		onAfterLoad();
	}

	protected void unsubscribeChannel(int position)
	{
		Channel channel = channels.get(position);
		DataManager.getInstance().getRepository().removeChannelObject(channel);
	}

	protected boolean isLoginRequired()
	{
		return false;
	}

	/**
	 * Static form of the ownership test: true only when the owner name equals the session's user
	 * name.
	 */
	protected static boolean isOwnChannel(Channel channel)
	{
		return channel != null && channel.getOwnerUsername() != null && channel.getOwnerUsername().equals(DataManager.getInstance().getSession().getUserName());
	}

	protected Map<String, ChannelPrivacy> channelPrivacies = null;

	/**
	 * Intentionally empty here.
	 */
	@Override
	public void onChannelChanged(Channel channel)
	{
	}

	@Override
	public void onChannelAdded(Channel channel)
	{
		// The entry with the same non-null id is replaced by the new object and the list redrawn;
		// a channel not already listed is not appended.
		if (channels != null)
		{
			for (int i = 0; i < channels.size(); i++)
			{
				if (channel.getChannelId() != null && channel.getChannelId().equals(channels.get(i).getChannelId()))
				{
					channels.set(i, channel);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public final void onChannelRemoved(Channel channel)
	{
		// Removes the first entry with the same non-null id; a channel not in the list changes
		// nothing.
		if (channels != null)
		{
			for (int i = 0; i < channels.size(); i++)
			{
				if (channel.getChannelId() != null && channel.getChannelId().equals(channels.get(i).getChannelId()))
				{
					channels.remove(i);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
