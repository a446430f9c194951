/*
 * Background task that reads every link id and every world id from the aura store and delivers
 * them together as one Pair, with link ids first and world ids second. Any exception becomes a
 * database-error progress report.
 */
package com.rentatix.rentatix.repository;

import android.util.Pair;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadAuraCountsTask implements Runnable {

    final Repository repository;
    final RequestCallback callback;

    LoadAuraCountsTask(Repository repository, RequestCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            // Both reads happen before delivery, so a failure in either means the requester gets
            // no partial pair.
            Pair<List<String>, List<String>> value = new Pair<>(repository.auraManager.getAllLinkIds(), repository.auraManager.getAllWorldIds());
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
