/*
 * Background task that asks the channel store for the channels matching a ChannelFlags value and
 * delivers the list. Any exception is reported through onProgress with the database-error string
 * id instead of a result.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;

import java.util.List;

final class LoadChannelsByFlagsTask implements Runnable {

    final Repository repository;
    final ChannelFlags flags;
    final RequestCallback callback;

    LoadChannelsByFlagsTask(Repository repository, ChannelFlags flags, RequestCallback callback) {
        this.repository = repository;
        this.flags = flags;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List<Channel> value = repository.channelManager.getChannels(flags);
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
