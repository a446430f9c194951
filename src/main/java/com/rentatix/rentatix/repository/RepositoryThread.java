/*
 * Background thread that gives the repository a message queue: run prepares a Looper, assigns a
 * Handler bound to it to the repository, then loops. The Handler must be created after prepare,
 * because a Handler made on a thread without a Looper throws. The assignment is what the
 * Repository constructor waits for.
 */
package com.rentatix.rentatix.repository;

import android.os.Handler;
import android.os.Looper;

final class RepositoryThread extends Thread {

    final Repository repository;
    
    RepositoryThread(Repository repository, String name) {
        super(name);
        this.repository = repository;
    }
    
    @Override
    public final void run() {
        Looper.prepare();
        repository.handler = new Handler();
        Looper.loop();
    }

}
