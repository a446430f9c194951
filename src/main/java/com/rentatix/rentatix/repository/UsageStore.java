/*
 * Stores usage and log events in the usages table keyed by eventId, using the CachedRepository
 * query, insert, update and cache helpers. Repeated log events are folded into an in-memory count
 * per event type. recordEvent inserts only the first occurrence of a type and counts the rest;
 * getErrors later writes counts above one onto the stored rows as a repeat count and resets them.
 * The counts live only in this object, so counts that getErrors has not yet written are lost when
 * it goes away.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.SparseIntArray;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.LogEvent;
import com.rentatix.rentatix.interfaces.AuraStorable;

import java.util.ArrayList;
import java.util.List;

public final class UsageStore extends CachedRepository {

    private static final Logger log2 = new Logger("UsageMan");
    
    /**
     * Maps event type to occurrences since the last write; a type that is absent reads as 0.
     */
    private final SparseIntArray eventCounts = new SparseIntArray();

    @Override
    protected final String getTableName() {
        return "usages";
    }

    @Override
    protected final void notifyInserted(AuraStorable item) {
    }

    @Override
    protected final void notifyUpdated(AuraStorable item) {
    }

    @Override
    protected final void notifyRemoved(AuraStorable item) {
    }

    @Override
    protected final String getKeyColumn() {
        return "eventId";
    }

    @Override
    protected final AuraStorable fromCursor(Cursor cursor) {
        AuraStorable item;
        // An eventClass of 1 builds a LogEvent, and any other value, including 0, builds a
        // UsageEvent; this matches the 0 filter in getEvents and the 1 filter in getErrors.
        int tpe = cursor.getInt(cursor.getColumnIndex("eventClass"));
        if (1 == tpe) {
            item = new LogEvent(cursor);
        } else {
            item = new UsageEvent(cursor);
        }
        return item;
    }

    public UsageStore(DatabaseHelper helper) {
        super(helper);
    }

    public final boolean insert(UsageEvent usage) {
        return insert(helper.getWritableDatabase(), usage);
    }

    public final boolean recordEvent(LogEvent logEvent) {
        boolean result;
        int which = logEvent.getEventType();
        // Example for type 7: the first call reads 0, stores 1, inserts a row and returns the
        // insert result. The next two calls read 1 and 2, raise the count to 3 and return true
        // without touching the database.
        int oldCount = eventCounts.get(which);
        if (oldCount > 0) {
            result = true;
            eventCounts.put(which, 1 + oldCount);
        } else {
            eventCounts.append(which, 1);
            result = insert(logEvent);
        }
        return result;
    }

    public final List<UsageEvent> getEvents() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor results = query(db, UsageEvent.COLUMN_NAMES, "eventClass = ?", new String[] {Integer.toString(0)}, "eventTime DESC");
        return readAll(results);
    }

    public final List<UsageEvent> getErrors() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The read and the count updates share one transaction on the writable database.
        SQLiteTransactionListener listener = new TransactionTracker("getErrors");
        db.beginTransactionWithListener(listener);
        Cursor results = query(db, UsageEvent.COLUMN_NAMES, "eventClass = ?", new String[] {Integer.toString(1)}, "eventTime DESC");
        List<UsageEvent> result = readAll(results);

        for (UsageEvent usage : result) {
            int eventID = usage.getEventType();
            int value = eventCounts.get(eventID);
            // Only counts above 1 are written. A count of 3 becomes the row's repeat count, and
            // the entry is removed only if the update succeeds, so the next event of that type
            // inserts a fresh row. A failed update keeps the count for the next call.
            if (value > 1) {
                usage.setRepeatCount(value);
                if (update(db, usage)) {
                    eventCounts.delete(eventID);
                }
            }
        }

        // The transaction is committed and ended only if it is still open at this point.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return result;
    }

    public final void deleteUsages(List<UsageEvent> currentUsages) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> removedUsages = new ArrayList<>();
        // Each key is evicted from the base-class cache and collected before the single delete
        // statement.
        for (UsageEvent usage : currentUsages) {
            String key = usage.getKey();
            evict(key);
            removedUsages.add(key);
        }
        String inClause = quoteJoin(removedUsages);
        String where = "eventId IN (" + inClause + ")";
        // The keys are quoted inline into the where clause by quoteJoin, so no bind arguments are
        // passed.
        db.delete(getTableName(), where, new String[] {});
    }

}
