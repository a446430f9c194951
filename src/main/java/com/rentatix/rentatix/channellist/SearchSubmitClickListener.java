package com.rentatix.rentatix.channellist;

import android.view.View;

/**
 * Hands a click straight to submitSearch, with no check for empty input.
 */
final class SearchSubmitClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitSearch();
    }
}
