/*
 * Base for SQLite-backed repositories that keep each loaded or written object in a
 * key-to-SoftReference map. Lookups by key try memory first and fall back to a query on the table
 * and key column that subclasses name. Subclasses also turn cursor rows into objects and receive
 * notify callbacks after successful inserts, updates and deletes. Writes go through insert and
 * update, which report failure as false rather than throwing, and each success refreshes the cache
 * entry. Soft references let the garbage collector drop entries under memory pressure, and
 * getCached then evicts the dead entry.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraStorable;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CachedRepository<ObjType extends AuraStorable> {
    private static final Logger log = new Logger("db");
    private static final String[] countColumns = new String[]{"count(*)"};
    /**
     * Keyed by item.getKey(); the values are soft references, so this map never keeps an object
     * reachable on its own.
     */
    protected final HashMap<String, Reference<ObjType>> cache = new HashMap();
    protected final DatabaseHelper helper;

    protected abstract ObjType fromCursor(Cursor cursor);

    protected abstract void notifyInserted(ObjType objType);

    protected abstract void notifyRemoved(ObjType objType);

    protected abstract void notifyUpdated(ObjType objType);

    protected abstract String getKeyColumn();

    protected abstract String getTableName();

    public CachedRepository(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Takes ownership of the cursor and closes it at the end. It reads exactly getCount() rows
     * starting from the first and caches each one. An empty cursor yields an empty list.
     */
    protected final List<ObjType> readAll(Cursor c) {
        int count = c.getCount();
        List<ObjType> items = new ArrayList(count);
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
            ObjType cur = fromCursor(c);
            cacheObject(cur);
            items.add(cur);
            c.moveToNext();
        }
        c.close();
        return items;
    }

    /**
     * The column name is written into the SQL text while the value is bound as an argument. The
     * result is 0 if the cursor has no row.
     */
    private int countMatching(SQLiteDatabase db, String columnName, String value) {
        int i = 0;
        String selection = String.format("%1$s = (?)", new Object[]{columnName});
        Cursor aggregate = db.query(getTableName(), countColumns, selection, new String[]{value}, null, null, null);
        try {
            aggregate.moveToFirst();
            if (!aggregate.isAfterLast()) {
                i = aggregate.getInt(0);
            }
            return i;
        } finally {
            aggregate.close();
        }
    }

    /**
     * True when at least one row has the column named by item.getTable() equal to item.getKey().
     */
    protected final boolean exists(SQLiteDatabase db, ObjType item) {
        return countMatching(db, item.getTable(), item.getKey()) > 0;
    }

    /**
     * The item is looked up through the cache and then the database; when it is absent nothing is
     * deleted and false is returned. The cache entry is evicted and listeners are notified before
     * the row delete runs.
     */
    public boolean deleteById(String key) {
        boolean ret = false;
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ObjType item = getById(key);
        if (item != null) {
            evict(key);
            notifyRemoved(item);
            ret = deleteRows(db, getTableName(), getKeyColumn() + " = (?)", new String[]{key});
        }
        return ret;
    }

    // true once the delete has run, whatever the number of deleted rows
    protected static boolean deleteRows(SQLiteDatabase db, String table, String where, String[] whereArgs) {
        // A null where clause is refused, so the whole table is never deleted by accident; callers
        // that want every row pass "1".
        if (where == null) {
            return false;
        }
        if (whereArgs == null) {
            whereArgs = new String[0];
        }
        db.delete(table, where, whereArgs);
        return true;
    }

    /**
     * Builds a comma-separated list of single-quoted SQL literals, doubling any embedded single
     * quote; a null element becomes 'null'. Example: [a, b'c] gives 'a','b''c', and an empty
     * iterable gives an empty string.
     */
    protected static String quoteJoin(Iterable<String> values) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String str : values) {
            int i2 = i + 1;
            String escaped = String.valueOf(str).replace("'", "''");
            if (i == 0) {
                sb.append("'").append(escaped).append("'");
                i = i2;
            } else {
                sb.append(",'").append(escaped).append("'");
                i = i2;
            }
        }
        return sb.toString();
    }

    /**
     * Inserts into the table named by item.getName() with CONFLICT_FAIL. A result of -1 or any
     * exception returns false and skips both notification and caching.
     */
    protected final boolean insert(SQLiteDatabase db, ObjType item) {
        try {
            long id = db.insertWithOnConflict(item.getName(), null, item.getValues(), SQLiteDatabase.CONFLICT_FAIL);
            if (id == -1) {
                return false;
            }
            // A UsageEvent takes the new SQLite row id as its event id before listeners see it.
            if (item instanceof UsageEvent) {
                ((UsageEvent) item).setEventId(Long.toString(id));
            }
            notifyInserted(item);
            cacheObject(item);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Updates rows whose column named by item.getTable() equals item.getKey(), using
     * item.getDetails() as the new values. Zero affected rows or an exception return false, and
     * neither notifies nor caches.
     */
    protected final boolean update(SQLiteDatabase db, ObjType item) {
        try {
            if (db.updateWithOnConflict(item.getName(), item.getDetails(), String.format("%1$s = ?", new Object[]{item.getTable()}), new String[]{item.getKey()}, 3) <= 0) {
                return false;
            }
            notifyUpdated(item);
            cacheObject(item);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final Cursor query(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * On a miss, or when the cached reference has been collected, loadById queries the database
     * and caches what it finds.
     */
    public final ObjType getById(String key) {
        ObjType obj = getCached(key);
        if (obj != null) {
            return obj;
        }
        return loadById(key);
    }

    /**
     * Returns the first row for the key, or null when none matches or the query throws. The cursor
     * is closed on every path.
     */
    private ObjType loadById(String key) {
        Cursor cur = null;
        SQLiteDatabase db = this.helper.getReadableDatabase();
        try {
            cur = db.query(getTableName(), null, getKeyColumn() + " = (?)", new String[]{key}, null, null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                ObjType item = fromCursor(cur);
                cacheObject(item);
                return item;
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    protected final void evict(String key) {
        this.cache.remove(key);
    }

    private void cacheObject(ObjType item) {
        this.cache.put(new String(item.getKey()), new SoftReference(item));
    }

    /**
     * A reference whose object has been collected is removed here, so the map does not keep dead
     * entries.
     */
    protected final ObjType getCached(String key) {
        Reference<ObjType> ref = (Reference) this.cache.get(key);
        if (ref != null) {
            ObjType item = ref.get();
            if (item != null) {
                return item;
            }
            evict(key);
        }
        return null;
    }
}
