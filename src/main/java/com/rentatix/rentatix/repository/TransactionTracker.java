/*
 * SQLite transaction listener that numbers its instances: each one takes the next value from a
 * shared atomic counter starting at 0 and keeps its name. The begin, commit and rollback callbacks
 * do nothing. UsageStore.getErrors passes one to beginTransactionWithListener.
 */
package com.rentatix.rentatix.repository;

import android.database.sqlite.SQLiteTransactionListener;

import com.rentatix.rentatix.application.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class TransactionTracker implements SQLiteTransactionListener {

    private static final Logger log = new Logger("xact");
    
    private static final AtomicInteger nextId = new AtomicInteger(0);

    private final Integer transactionId;
    private final String name;

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCommit()   {
    }

    @Override
    public final void onRollback() {
    }

    public TransactionTracker(String name) {
        // getAndIncrement keeps ids unique across threads; the first tracker gets 0, the second 1.
        transactionId = nextId.getAndIncrement();
        this.name = name;
    }

}
