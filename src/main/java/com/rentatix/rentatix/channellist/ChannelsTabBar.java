/*
 * A TabActivity holding eleven tabs, each running its own activity, with a header icon and label
 * kept in step with the current tab. The tabs sit on a horizontal strip. Both arrow taps and tab
 * changes call settle, which sets the switching flag and posts a ChannelScrollPoller to the shared
 * handler. updateArrows later clears the flag and shows each arrow only where there is more strip
 * on that side. Lists read the flag through isTabSwitching; onChannelOpened sets it and onResume
 * clears it. Back shows dialog 1 and hands the exit to a TabBarActionListener run by DataManager.
 */
package com.rentatix.rentatix.channellist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SettingsActivity;
import com.rentatix.rentatix.anywhereslist.MyAnywheresList;
import com.rentatix.rentatix.anywhereslist.SuperListView;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.happeningmap.HappeningMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the channel screens on a strip that scrolls between two arrows, under a header naming the
 * current tab. Leaving sends the pending subscription changes first (dialog 1 while sending, 2 on
 * failure).
 */
public class ChannelsTabBar extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener
{
	/**
	 * Read outside this class without a getter, together with lastScrollX.
	 */
	HorizontalScrollView scrollView;
	private TabHost tabHost;
	/**
	 * settle sets this to -1 before each poll.
	 */
	int lastScrollX;
	/**
	 * Kept so the dialog built for id 1 can be reached outside onCreateDialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by a tab change, an arrow tap or an opened channel; cleared by updateArrows or onResume.
	 */
	private boolean switching;
	/** Label and icon of each tab, by index. */
	private final List<int[]> tabs = new ArrayList<int[]>();

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.rentatix_tablayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.rentatix_tabScrollView);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		findViewById(R.id.rentatix_tabLeftArrow).setOnClickListener(this);
		findViewById(R.id.rentatix_tabRightArrow).setOnClickListener(this);

		// The order of these calls sets each tab's index, and onTabChanged uses that index to look
		// up the header entry in tabs; the first tab added is the one shown at start.
		addTab(R.string.rentatix_subscribedTabName, R.string.rentatix_subscribedTab, R.drawable.rentatix_subscribe_icon, SubscribedListView.class);
		addTab(R.string.rentatix_recommendedTabName, R.string.rentatix_recommendedTab, R.drawable.rentatix_recommend_icon, RecommendedListView.class);
		addTab(R.string.rentatix_nearbyTabName, R.string.rentatix_nearbyTab, R.drawable.rentatix_nearby_icon, NearbyListView.class);
		addTab(R.string.rentatix_popularTabName, R.string.rentatix_popularTab, R.drawable.rentatix_popular_icon, PopularListView.class);
		addTab(R.string.rentatix_recentTabName, R.string.rentatix_recentTab, R.drawable.rentatix_recent_icon, RecentListView.class);
		addTab(R.string.rentatix_searchTabName, R.string.rentatix_searchTab, R.drawable.rentatix_search_icon, SearchActivity.class);
		// A guest gets the sign-in prompt in place of own channels.
		addTab(R.string.rentatix_myChannelsTab, R.string.rentatix_myChannelsTab, R.drawable.rentatix_me_icon,
				DataManager.getInstance().getSession().isLoggedIn() ? MyChannelsListView.class : RegisterActivity.class);
		// As with My Channels above, one string serves as both tag and label from here on.
		addTab(R.string.rentatix_mapTab, R.string.rentatix_mapTab, R.drawable.rentatix_map_icon, HappeningMap.class);
		addTab(R.string.rentatix_myAurasTab, R.string.rentatix_myAurasTab, R.drawable.rentatix_myany_icon, MyAnywheresList.class);
		addTab(R.string.rentatix_superAurasTab, R.string.rentatix_superAurasTab, R.drawable.rentatix_super_icon, SuperListView.class);
		addTab(R.string.rentatix_settings, R.string.rentatix_settings, R.drawable.rentatix_me_icon, SettingsActivity.class);

		tabHost.setOnTabChangedListener(this);
		// Called once by hand so the header and arrows match the first tab before any change event
		// arrives; the tag is never read, so null is fine.
		onTabChanged(null);
	}

	/**
	 * tag names the TabSpec; label and icon make both the tab indicator and the header entry;
	 * content is the activity class started inside the tab.
	 */
	private void addTab(int tag, int label, int icon, Class<?> content)
	{
		// Stored at the same index as the tab it describes, as [label, icon], which onTabChanged
		// reads as [0] and [1].
		tabs.add(new int[] {label, icon});
		TabHost.TabSpec spec = tabHost.newTabSpec(getString(tag));
		spec.setIndicator(getString(label), getResources().getDrawable(icon));
		spec.setContent(new Intent(this, content));
		tabHost.addTab(spec);
	}

	@Override
	public void onTabChanged(String tag)
	{
		// For example, index 2 shows the nearby icon and the nearby label in the header.
		int current = tabHost.getCurrentTab();
		((ImageView) findViewById(R.id.rentatix_tab_icon)).setImageResource(tabs.get(current)[1]);
		((TextView) findViewById(R.id.rentatix_tab_text)).setText(tabs.get(current)[0]);
		// A tab change takes the same path as an arrow tap: taps are held off and the arrows are
		// checked again once the strip stops.
		settle();
	}

	/** An arrow scrolls the strip by half its width. */
	@Override
	public void onClick(View arrow)
	{
		// For example, a 480-pixel strip moves 240 pixels; smoothScrollBy stops at either end of
		// the content.
		int step = scrollView.getWidth() / 2;
		scrollView.smoothScrollBy(arrow.getId() == R.id.rentatix_tabLeftArrow ? -step : step, 0);
		// The scroll is animated, so the arrows are updated only after the poller sees it stop,
		// not here.
		settle();
	}

	/** List taps wait until the strip has stopped scrolling. */
	private void settle()
	{
		// Set before posting, so isTabSwitching reports true for as long as the poll is pending.
		switching = true;
		// getScrollX of a HorizontalScrollView is never negative, so -1 matches no real offset.
		lastScrollX = -1;
		// The poller runs later on the DataManager's handler, not inside this call.
		DataManager.getInstance().getHandler().post(new ChannelScrollPoller(this));
	}

	/** The strip has stopped: an arrow shows only where tabs are hidden. */
	final void updateArrows()
	{
		switching = false;
		int x = scrollView.getScrollX();
		// INVISIBLE rather than GONE keeps the arrow's space, so hiding it does not change the
		// layout.
		findViewById(R.id.rentatix_tabLeftArrow).setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		// Example: with the strip 480 wide, the tabs 1100 wide and x at 620, 620 + 480 is not less
		// than 1100, so the right arrow hides while x > 0 keeps the left one.
		boolean more = x + scrollView.getWidth() < tabHost.getTabWidget().getWidth();
		findViewById(R.id.rentatix_tabRightArrow).setVisibility(more ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Lists use this to ignore taps while the strip moves or a channel is opening.
	 */
	final boolean isTabSwitching()
	{
		return switching;
	}

	/** A list has opened a channel: further taps wait until this bar shows again. */
	final void onChannelOpened()
	{
		switching = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back to this screen ends any wait, including one left by onChannelOpened.
		switching = false;
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so the activity stays open until the listener acts; the progress
		// dialog shows first.
		showDialog(1);
		DataManager.getInstance().execute(new TabBarActionListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 1 is the wait spinner; any other id gets the subscription-change error dialog.
		if (id == 1)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.rentatix_wait_message));
			progressDialog.setIndeterminate(true);
			// Not cancelable, so back cannot dismiss it while the send runs.
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return new ErrorDialog(this, R.string.rentatix_subscribeChangeError);
	}
}
