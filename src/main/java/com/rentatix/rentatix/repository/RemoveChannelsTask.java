/*
 * Background task that removes the given link ids through the aura store. On success the requester
 * receives null as its result; a failure produces the database-error progress message.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

final class RemoveChannelsTask implements Runnable {

    final Repository repository;
    final Iterable items;
    final RequestCallback callback;

    RemoveChannelsTask(Repository repository, Iterable items, RequestCallback callback) {
        this.repository = repository;
        this.items = items;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            repository.auraManager.removeLinks(items);
            if (null != callback) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }

}
