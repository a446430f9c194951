/*
 * Background task that passes a ChannelListing to updateAll on the channel store and gives the
 * returned id list to the requester. Any exception is reported as a database-error progress
 * message; a null requester receives nothing.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class SearchChannelsTask implements Runnable {

    final Repository repository;
    final ChannelListing query;
    final RequestCallback callback;

    SearchChannelsTask(Repository repository, ChannelListing query, RequestCallback callback) {
        this.repository = repository;
        this.query = query;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List<String> value = repository.channelManager.updateAll(query);
            if (null != callback) {
                callback.onResult(value);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }

}
