/*
 * Background task that builds one list for an aura id: the auras returned by getAurasByCreator,
 * then a null entry, then the auras returned by getAurasExcludingCreator. A consumer splits the
 * list at that null.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadRelatedAurasTask implements Runnable {

    final Repository repository;
    final String name;
    final RequestCallback callback;

    LoadRelatedAurasTask(Repository repository, String name, RequestCallback callback) {
        this.repository = repository;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List value = repository.auraManager.getAurasByCreator(name);
            // null separates the two groups
            value.add(null);
            value.addAll(repository.auraManager.getAurasExcludingCreator(name));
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
