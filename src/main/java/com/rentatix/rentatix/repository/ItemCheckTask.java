/*
 * Runnable that inserts one UsageEvent through the repository's usageManager and passes the
 * Boolean result to Repository.deliverResult. An exception from either call is routed to
 * Repository.reportFailure with the same callback.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.RequestCallback;

final class ItemCheckTask implements Runnable {
    final Repository repository;
    final UsageEvent item;
    final RequestCallback callback;

    ItemCheckTask(Repository repository, UsageEvent item, RequestCallback callback) {
        this.repository = repository;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Boolean result = this.repository.usageManager.insert(this.item);
            Repository.deliverResult(this.callback, result);
        } catch (Exception e) {
            Repository.reportFailure(this.callback);
        }
    }
}
