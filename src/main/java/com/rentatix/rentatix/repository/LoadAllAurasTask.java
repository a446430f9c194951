/*
 * Background task that loads the super-channel auras from the aura store and hands the list to the
 * requester. Any exception becomes an onProgress call with the database-error string id; a null
 * requester skips both.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.List;

final class LoadAllAurasTask implements Runnable {

    final Repository repository;
    final RequestCallback callback;

    LoadAllAurasTask(Repository repository, RequestCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List<Aura> value = repository.auraManager.getSuperChannelAuras();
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
