/*
 * Background task that first inserts the given channels and then applies their states through the
 * channel store, always in that order. On success the same list is handed back to the requester;
 * any exception is reported as a database error.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class ReplaceChannelsTask implements Runnable {

    final Repository repository;
    final List channels;
    final RequestCallback callback;

    ReplaceChannelsTask(Repository repository, List channels, RequestCallback callback) {
        this.repository = repository;
        this.channels = channels;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            repository.channelManager.insertChannels(channels);
            repository.channelManager.applyChannelStates(channels);
            if (null != callback) {
                callback.onResult(channels);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }

}
