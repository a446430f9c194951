/*
 * Only the text is emptied; this listener does not start a search.
 */
package com.rentatix.rentatix.channellist;

import android.view.View;

/**
 * Clears the search input.
 */
final class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchInput.setText("");
    }
}
