/*
 * Background task that passes its string to getDefaultChannel on the channel store and gives the
 * resulting channel to the requester. Failures become a database-error progress report; with a
 * null requester nothing is reported.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

/**
 * Despite the name, it looks up the default channel of the given creator.
 */
final class LoadChannelByNameTask implements Runnable {

    final Repository repository;
    final String name;
    final RequestCallback callback;

    LoadChannelByNameTask(Repository repository, String name, RequestCallback callback) {
        this.repository = repository;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            Channel channel = repository.channelManager.getDefaultChannel(name);
            if (null != callback) {
                callback.onResult(channel);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }

}
