/*
 * Background task that applies a WorldSet to the aura store in three steps: it removes the deleted
 * links, then the inactive links, then inserts or updates the happening data. The resulting aura
 * list goes to the requester; any exception becomes a database-error report.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;

final class LoadWorldsTask implements Runnable {

    final Repository repository;
    final WorldSet worldSet;
    final RequestCallback callback;

    LoadWorldsTask(Repository repository, WorldSet worldSet, RequestCallback callback) {
        this.repository = repository;
        this.worldSet = worldSet;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            // Both LinkSets and their links arrays must be non-null; Arrays.asList on a null array
            // throws, and the NullPointerException lands in the catch as a database error.
            repository.auraManager.removeLinks(Arrays.asList(worldSet.deleted.links));
            repository.auraManager.removeLinks(Arrays.asList(worldSet.inactive.links));
            ArrayList<Aura> value = repository.auraManager.insertOrUpdateHappening(worldSet);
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
