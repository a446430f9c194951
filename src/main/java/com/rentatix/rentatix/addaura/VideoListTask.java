package com.rentatix.rentatix.addaura;

import android.view.WindowManager;

import com.rentatix.rentatix.actions.BlinkxSearchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.List;

/**
 * Fetch task for BLINKX video metadata.
 */
final class VideoListTask extends BlinkxSearchAction {

    /**
     * The enclosing adapter.
     */
    private final VideoResultAdapter owner;

    /**
     * Creates action with given owner and query.
     *
     * @param owner enclosing adapter
     * @param query initial query
     */
    VideoListTask(final VideoResultAdapter owner, final String query) {
        super(query);
        this.owner = owner;
    }

    @Override
    public void onFinished(final DataManagerAction<List<VideoMetadata>> action, final List<VideoMetadata> result) {
        @SuppressWarnings("unchecked")
        final List<VideoMetadata> resultList = (List<VideoMetadata>) result;
        // Results are added to the activity's Blinkx adapter reached through the owner.
        owner.activity.blinkxResultAdapter.addItems(resultList);
    }

    @Override
    public void onFailed(final DataManagerAction action, final LocalizedString reason) {
        try {
            // Failure shows dialog 6 without the retry flag, so a retry starts a fresh search
            // instead of resuming paging.
            owner.activity.showDialog(6);
        } catch (WindowManager.BadTokenException e) {
            // ignore bad window token exception
        }
    }
}
