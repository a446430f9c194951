/*
 * Reuses ChannelsListActivity for search. onCreate shows the search bar, gives key presses, the
 * submit button and the clear button their own listeners, and hides the progress bar. submitSearch
 * checks that the input is not empty and then calls search, which runs loadChannels. The base
 * class in turn asks createLoadAction for a ChannelSearchAction built from the current text.
 */
package com.rentatix.rentatix.channellist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelSearchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;

import java.util.List;

/**
 * Search tab: asks the service for channels matching the typed text; nothing loads before a search.
 */
public class SearchActivity extends ChannelsListActivity
{
	EditText searchInput;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findViewById(R.id.rentatix_searchBar).setVisibility(View.VISIBLE);
		searchInput = (EditText) findViewById(R.id.rentatix_EditText01);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		findViewById(R.id.rentatix_searchBtn).setOnClickListener(new SearchSubmitClickListener(this));
		findViewById(R.id.rentatix_searchCancelBtn).setOnClickListener(new SearchClearClickListener(this));
		// Hidden after super.onCreate, since no load has started yet.
		progressBar.setVisibility(View.GONE);
	}

	final void search()
	{
		// No check on the text here; only submitSearch refuses empty input.
		loadChannels();
	}

	final void submitSearch()
	{
		// Empty input is ignored, so no request is sent for a blank query.
		if (searchInput.getText().length() > 0)
		{
			search();
		}
	}

	@Override
	protected int getEmptyTextId()
	{
		return R.string.rentatix_channelSearchPrompt;
	}

	@Override
	protected int getListEmptyTextId()
	{
		// Two empty texts: getEmptyTextId returns the search prompt and this one the no-results
		// text.
		return R.string.rentatix_noSearchChannels;
	}

	@Override
	protected DataManagerAction<List<Channel>> createLoadAction(DataManagerCallback<List<Channel>> callback)
	{
		// The text is read when the action is built, so each load searches whatever is typed at
		// that moment.
		return new ChannelSearchAction(searchInput.getText().toString(), callback);
	}
}
