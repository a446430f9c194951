package com.rentatix.rentatix.channellist;

import android.view.View;

/**
 * Re-runs the search only when the input holds text.
 */
final class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.searchInput.getText().length() > 0) {
            activity.search();
        }
    }
}
