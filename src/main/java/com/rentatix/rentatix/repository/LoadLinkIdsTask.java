/*
 * Background task that looks up the link ids stored for one aura id and delivers that list of
 * strings. Any exception is turned into a database-error progress report; a null requester gets
 * nothing.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadLinkIdsTask implements Runnable {

    final Repository repository;
    final String name;
    final RequestCallback callback;

    LoadLinkIdsTask(Repository repository, String name, RequestCallback callback) {
        this.repository = repository;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List<String> value = repository.auraManager.getLinkIdsByAuraId(name);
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
