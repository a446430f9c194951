/*
 * Background task that fetches one channel by id from the channel store, casts it to Channel and
 * delivers it. A cast failure or a store exception goes through the catch and is reported as a
 * database error.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

final class LoadChannelTask implements Runnable {

    final Repository repository;
    final String name;
    final RequestCallback callback;

    LoadChannelTask(Repository repository, String name, RequestCallback callback) {
        this.repository = repository;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            Channel channel = (Channel) repository.channelManager.getById(name);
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
