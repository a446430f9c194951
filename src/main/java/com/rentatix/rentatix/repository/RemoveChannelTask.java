/*
 * Asks the repository's ChannelManager to delete the channel whose id is stored in name. It passes
 * the boolean outcome to callback, or passes the database-error string resource if the delete
 * throws. No exception ever leaves run.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

/**
 * Deletes the channel with the given id; callback is always null, so the answer is dropped.
 */
final class RemoveChannelTask implements Runnable {

    final Repository repository;
    final String name;
    final RequestCallback callback;

    RemoveChannelTask(Repository repository, String name) {
        this.repository = repository;
        this.name = name;
        this.callback = null;
    }
    
    @Override
    public final void run() {
        try {
            boolean value = repository.channelManager.deleteById(name);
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
