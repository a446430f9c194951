/*
 * Runnable that records one LogEvent through the repository's usageManager and passes the Boolean
 * outcome to Repository.deliverResult. An exception from either call goes to
 * Repository.reportFailure with the same callback.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.augmentationevents.LogEvent;
import com.rentatix.rentatix.network.RequestCallback;

final class AugmentationCheckTask implements Runnable {
    final Repository repository;
    final LogEvent augmentation;
    final RequestCallback callback;

    AugmentationCheckTask(Repository repository, LogEvent augmentation, RequestCallback callback) {
        this.repository = repository;
        this.augmentation = augmentation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Boolean hasParent = this.repository.usageManager.recordEvent(this.augmentation);
            Repository.deliverResult(this.callback, hasParent);
        } catch (Exception e) {
            Repository.reportFailure(this.callback);
        }
    }
}
