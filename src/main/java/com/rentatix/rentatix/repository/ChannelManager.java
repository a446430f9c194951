/*
 * Keeps channels in the channels table and their ordered list membership in a rankings table,
 * where each row holds a channel id, a ChannelFlags ordinal and a rank. updateAll applies a full
 * server listing in one transaction: it merges channels, clears the rankings, inserts each list
 * and then syncs the subscription flags. Two in-memory maps hold subscribe and unsubscribe
 * requests that are not yet confirmed. getChannels, applyChannelStates and isSubscribed overlay
 * these maps on stored state until clearPending empties them. Changes reach ChannelListener
 * objects through a ListenerRegistry built with the given Handler.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraStorable;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.sensors.ListenerRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public final class ChannelManager extends CachedRepository {
    private static final Logger log = new Logger("chm");
    private final ListenerRegistry<ChannelListener> notifier;
    /**
     * Pending subscribe requests, keyed by channel id. subscribeChannel and unsubscribeChannel
     * never put one id in both this map and removedChannels, because each cancels the opposite
     * entry instead of adding its own.
     */
    private final Map<String, Channel> addedChannels;
    /**
     * Pending unsubscribe requests, keyed by channel id.
     */
    private final Map<String, Channel> removedChannels;

     @Override
     protected final AuraStorable fromCursor(Cursor c) {
        return ChannelManager.newChannel(c);
     }

     @Override
     protected final void notifyInserted(AuraStorable item) {
         Channel channel = (Channel) item;
         this.notifier.dispatch(new ChannelRemoveCallback(this, channel));
     }

     @Override
     protected final void notifyRemoved(AuraStorable item) {
         Channel channel = (Channel) item;
         this.notifier.dispatch(new ChannelUpdateCallback(this, channel));
     }

     @Override
     protected final void notifyUpdated(AuraStorable item) {
         Channel channel = (Channel) item;
         this.notifier.dispatch(new ChannelAddCallback(this, channel));
     }

     public ChannelManager(DatabaseHelper helper, Handler handler) {
        super(helper);
        this.addedChannels = new HashMap();
        this.removedChannels = new HashMap();
        // Listener calls are dispatched through the given Handler.
        this.notifier = new ListenerRegistry<>(handler);
    }

    private static Channel newChannel(Cursor cursor) {
        return new Channel(cursor);
    }

     @Override
     protected final String getTableName() {
        return "channels";
     }

     @Override
     protected final String getKeyColumn() {
        return "channelId";
     }

     /**
      * The three Jackson failure types are turned into an IllegalArgumentException that wraps the
      * cause, so callers handle a single unchecked exception for a bad response body.
      */
     public static List<Channel> parseChannels(String response, ObjectMapper mapper) {
        try {
            return (List) mapper.readValue(response, new ChannelListType());

        } catch (JsonParseException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonMappingException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
     }

     public final void addListener(ChannelListener cl) {
        this.notifier.addListener(cl);
     }

     public final void removeListener(ChannelListener cl) {
        this.notifier.removeListener(cl);
     }

    /**
     * Writes one rankings row per id, with rank equal to its position starting at 0; a null
     * iterable writes nothing. Example: [x, y] with RECENT gives (x, 2, 0) and (y, 2, 1), since
     * RECENT has ordinal 2. insertOrThrow lets a database error propagate, and inside updateAll
     * that rolls the transaction back.
     */
    private static boolean insertRankingRows(SQLiteDatabase db, Iterable<String> ids, ChannelFlags kind) {
        int index = 0;
        if (ids != null) {
            ContentValues cv = new ContentValues();
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                cv.clear();
                cv.put("channelId", id);
                cv.put("kind", Integer.valueOf(kind.ordinal()));
                cv.put("rank", Integer.valueOf(index));
                db.insertOrThrow("rankings", null, cv);
                index += 1;
            }
        }
        return true;
    }

    /**
     * Deletes channels that appear in rankings but whose id is not in update, binding one ? per
     * id. Channels that were never ranked are kept.
     */
    private static boolean deleteStaleRankings(SQLiteDatabase db, Collection<String> update) {
        ContentValues cv = new ContentValues();
        deleteRows(db, "channels", "exists(select 1 from rankings where rankings.channelId=channels.channelId and channels.channelId not in (" + placeholders(update.size()) + "))", update.toArray(new String[update.size()]));
        // This must run after the channel delete, because that delete's subquery reads rankings;
        // here the where clause "1" matches every row.
        deleteRows(db, "rankings", "1", null);
        return true;
    }

     /**
      * Appends rows for the kind without removing existing rankings of that kind. The ids iterable
      * must not be null.
      */
     public final boolean writeRankings(Iterable<String> ids, ChannelFlags kind) {
        return insertRankingRowsChecked(this.helper.getWritableDatabase(), ids, kind);
     }

    private static boolean insertRankingRowsChecked(SQLiteDatabase db, Iterable<String> ids, ChannelFlags kind) {
        ContentValues cv = new ContentValues();
        int index = 0;
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            cv.clear();
            cv.put("channelId", id);
            cv.put("kind", Integer.valueOf(kind.ordinal()));
            cv.put("rank", Integer.valueOf(index));
            db.insertOrThrow("rankings", null, cv);
            index += 1;
        }
        return true;
    }

     /**
      * For SUBSCRIBED, cached channels in ids lose their pending-subscribe mark first. Then the
      * rankings rows of that kind for those ids are deleted.
      */
     public final boolean replaceRankings(Iterable<String> ids, ChannelFlags kind) {
        for (String cid : ids) {
            Channel c = (Channel) getCached(cid);
            if (!(kind != ChannelFlags.SUBSCRIBED || c == null)) {
                c.clearPendingSubscribe();
            }
        }
        return deleteRankingsFor(this.helper.getWritableDatabase(), ids, kind);
     }

    /**
     * The ids are quoted and written into the SQL by quoteIds, while the kind ordinal is bound.
     * The result is true whenever the delete runs.
     */
    private static boolean deleteRankingsFor(SQLiteDatabase db, Iterable<String> channelIds, ChannelFlags kind) {
        String where = "kind = (?)" + " AND channelId IN (" + quoteIds(channelIds) + ")";
        return deleteRows(db, "rankings", where, new String[]{String.format("%1$d", new Object[]{Integer.valueOf(kind.ordinal())})});
    }

    /**
     * A channel in the listing is marked subscribed when its id is in subscribed or my, and
     * unsubscribed otherwise. Ids that are listed but absent from channels are ignored.
     */
    private void updateSubscriptions(ChannelListing result) {
        List<String> subscribed = new ArrayList<String>(result.subscribed);
        if (result.my != null) {
            subscribed.addAll(result.my);
        }
        List<String> markSubscribed = new ArrayList();
        List<String> markUnsubscribed = new ArrayList();
        for (Channel c : result.channels.values()) {
            String id = c.getChannelId();
            if (subscribed.contains(id)) {
                markSubscribed.add(id);
            } else {
                markUnsubscribed.add(id);
            }
        }
        setSubscribed(markSubscribed, markUnsubscribed);
    }

    /**
     * Sets isSubscribed to 1 in the table and calls subscribe on any cached copies, then does the
     * reverse for unsubscribed. The ids are written into the SQL through quoteJoin rather than
     * bound. Uncached channels change only in the database, so a later load reads the stored flag.
     */
    public final void setSubscribed(Iterable<String> subscribed, Iterable<String> unsubscribed) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isSubscribed", "1");
        String quotedIds = quoteJoin(subscribed);
        db.update("channels", cv, "channelId IN (" + quotedIds + ")", new String[0]);
        for (String id : subscribed) {
            Channel c = (Channel) getCached(id);
            if (c != null) {
                c.subscribe();
            }
        }
        setUnsubscribed(db, unsubscribed);
    }

    private void setUnsubscribed(SQLiteDatabase db, Iterable<String> unsubscribed) {
        ContentValues cv = new ContentValues();
        cv.put("isSubscribed", "0");
        String quotedIds = quoteJoin(unsubscribed);
        db.update("channels", cv, "channelId IN (" + quotedIds + ")", new String[0]);
        for (String id : unsubscribed) {
            Channel c = (Channel) getCached(id);
            if (c != null) {
                c.unsubscribe();
            }
        }
    }

     /**
      * Precondition: the key must name a stored channel, because the result of getById is used
      * without a null check. Only the name and privacy change before the write-back.
      */
     public final void updateChannel(String key, String name, ChannelPrivacy privacy) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        Channel channel = (Channel) getById(key);
        channel.update(name, null, null, null, null, privacy, null, null, null);
        update(db, channel);
     }

     /**
      * Runs two nested transactions. The inner one is marked successful on the normal path; each
      * is ended in its own finally block. If an exception is thrown, neither is marked
      * successful and the whole update rolls back. It returns the ids that mergeChannels reports
      * as new or changed.
      */
     public final List<String> updateAll(ChannelListing result) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new TransactionTracker("updateAllChannelStuff"));
        try {
            db.beginTransactionWithListener(new TransactionTracker("channel man: internalUpdateChannelRankings"));
            List<String> changedIds;
            try {
                // Order matters. Channels are merged first, then stale channels and all rankings
                // are removed, and every list is rewritten from scratch.
                changedIds = mergeChannels(db, new ArrayList(result.channels.values()));
                deleteStaleRankings(db, result.channels.keySet());
                insertRankingRows(db, result.popular, ChannelFlags.POPULAR);
                insertRankingRows(db, result.recent, ChannelFlags.RECENT);
                insertRankingRows(db, result.recommended, ChannelFlags.RECOMMENDED);
                insertRankingRows(db, result.subscribed, ChannelFlags.SUBSCRIBED);
                insertRankingRows(db, result.nearby, ChannelFlags.NEARBY);
                insertRankingRows(db, result.my, ChannelFlags.MY);
                if (result.subscribed != null) {
                    updateSubscriptions(result);
                }
                // marks the inner transaction successful; it is ended in the finally below
                if (db.inTransaction()) {
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
            // The outer transaction is marked successful only after the inner one has ended
            // without throwing, so ending it commits everything together.
            db.setTransactionSuccessful();
            return changedIds;
        } finally {
            db.endTransaction();
        }
     }

     /**
      * The transaction is only committed if mergeChannels returns; an exception rolls it back.
      */
     public final void insertChannels(List<Channel> items) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransactionWithListener(new TransactionTracker("channel man: insertResultList"));
        try {
            mergeChannels(db, items);
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
     }

     /**
      * Returns the ids that are new, whose revision changed, or where both the incoming and the
      * cached channel lack icon image data. A new id is recorded before its insert is tried,
      * whatever that insert returns. For an existing channel the cached object is updated in place
      * with copyFrom, written back, and swapped into the list through it.set, so the caller's list
      * then holds the cached instance.
      */
     private List<String> mergeChannels(SQLiteDatabase db, List<Channel> items) {
        int updated = 0;
        int inserted = 0;
         List<String> _changedIds = new ArrayList();
        ListIterator<Channel> it = items.listIterator();
        while (it.hasNext()) {
            Channel curr = it.next();
            String id = curr.getKey();
            Channel cached = (Channel) getById(id);
            if (cached == null) {
                _changedIds.add(id);
                if (insert(db, curr)) {
                    inserted++;
                }
            } else {
                if (!(curr.getRevision().equals(cached.getRevision())) || (((curr.getIconImageData()) == null && (cached.getIconImageData()) == null))) {
                    _changedIds.add(id);
                }
                cached.copyFrom(curr);
                it.set(cached);
                if (update(db, cached)) {
                    updated++;
                }
            }
        }
        return _changedIds;
     }

     /**
      * Reads only Channel.constructorRequiredFields for the channel with this creatorName and
      * isDefaultChannel = 1, and returns null when none matches. The result is not added to the
      * cache.
      */
     public final Channel getDefaultChannel(String creatorName) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Channel result = null;
        String selection = String.format("(%1$s = ?) AND %2$s = 1", new Object[]{"creatorName", "isDefaultChannel"});
        String[] selectionArgs = new String[]{creatorName};
        // If there are several matches, only the first row is used.
        Cursor c = query(db, Channel.constructorRequiredFields, selection, selectionArgs, null);
        try {
            c.moveToFirst();
            if (c.getCount() > 0) {
                result = newChannel(c);
            }
        } finally {
            c.close();
        }
        return result;
     }

     /**
      * Joins rankings to channels on the kind's ordinal, ordered by rank, caches every row and
      * overlays the pending subscription state.
      */
     public final List<Channel> getChannels(ChannelFlags kind) {
         String[] whereArgs = new String[] { Integer.toString(kind.ordinal()) };
         SQLiteDatabase db = helper.getReadableDatabase();
         Cursor c = db.rawQuery("SELECT channels.* FROM channels INNER JOIN rankings ON channels.channelId=rankings.channelId WHERE rankings.kind = ? ORDER BY rankings.rank ASC", whereArgs);
         List<Channel> items = readAll(c);
         applyChannelStates(items);
         // For SUBSCRIBED, pending additions missing from the stored list are appended after the
         // ranked rows, and pending removals are dropped from the result.
         if (kind == ChannelFlags.SUBSCRIBED) {
            Map<String, Channel> subscribedMap = new HashMap();
            Iterator<Channel> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Channel channel = itemIterator.next();
                subscribedMap.put(channel.getChannelId(), channel);
            }
            Iterator<String> addedIterator = addedChannels.keySet().iterator();
            while (addedIterator.hasNext()) {
                String channelId = addedIterator.next();
                Channel channel2 = addedChannels.get(channelId);
                // An added id that the stored list already holds is taken out of addedChannels, so
                // this read also clears requests that are now confirmed.
                if (subscribedMap.containsKey(channel2.getChannelId())) {
                    addedIterator.remove();
                } else {
                    items.add(channel2);
                }
            }
            Iterator<String> removedIterator = removedChannels.keySet().iterator();
            while (removedIterator.hasNext()) {
                String channelId = removedIterator.next();
                if (subscribedMap.containsKey(channelId)) {
                    items.remove(subscribedMap.get(channelId));
                }
            }
        }
         return items;
     }

     /**
      * A pending add takes precedence, then a pending remove. A channel in neither map has its
      * pending state reverted.
      */
     public final void applyChannelStates(Collection<Channel> channels) {
        for (Channel channel : channels) {
            if (isAdded(channel)) {
                channel.markPendingSubscribe();
            } else if (isRemoved(channel)) {
                channel.clearPendingSubscribe();
            } else {
                channel.revertPending();
            }
        }
     }

    /**
     * Works like quoteJoin but with double quotes, doubling any embedded double quote. Example:
     * [a, b"c] gives "a","b""c".
     */
    private static String quoteIds(Iterable<String> iterable) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String str : iterable) {
            int i2 = i + 1;
            String escaped = String.valueOf(str).replace("\"", "\"\"");
            if (i == 0) {
                sb.append("\"").append(escaped).append("\"");
                i = i2;
            } else {
                sb.append(",\"").append(escaped).append("\"");
                i = i2;
            }
        }
        return sb.toString();
    }

    /**
     * Returns n question marks separated by commas; for example, 3 gives ?,?,? and 0 gives an
     * empty string.
     */
    private static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                sb.append("?");
            } else {
                sb.append(",?");
            }
        }
        return sb.toString();
    }

     /**
      * Subscribing an id that is pending removal cancels the removal instead of recording an add.
      * An id already pending add is left as it is. The channel is marked pending subscribe in
      * every case.
      */
     public final void subscribeChannel(Channel channel) {
        if (!isAdded(channel)) {
            if (isRemoved(channel)) {
                this.removedChannels.remove(channel.getChannelId());
            } else {
                this.addedChannels.put(channel.getChannelId(), channel);
            }
        }
        channel.markPendingSubscribe();
     }

     /**
      * Mirrors subscribeChannel: an id pending add has that add cancelled, and otherwise a removal
      * is recorded.
      */
     public final void unsubscribeChannel(Channel channel) {
        if (!isRemoved(channel)) {
            if (isAdded(channel)) {
                this.addedChannels.remove(channel.getChannelId());
            } else {
                this.removedChannels.put(channel.getChannelId(), channel);
            }
        }
        channel.clearPendingSubscribe();
     }

     /**
      * Bumps the aura count and writes the channel back; an unknown id is ignored.
      */
     public final void markChannelDirty(String channelId) {
        Channel channel = (Channel) getById(channelId);
        if (channel != null) {
            channel.incrementAuraCount();
            update(this.helper.getWritableDatabase(), channel);
        }
     }

    /**
     * Loads and caches every channel created by oldName. A default channel has each occurrence of
     * oldName in its name replaced: with oldName "old" and newCreatorName "new", the name "old
     * channel" becomes "new channel". Every channel then gets the new owner and is written back.
     */
    public final void renameCreator(String oldName, String newCreatorName) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        String where = String.format("(%1$s = ?)", new Object[]{"creatorName"});
        List<Channel> items = readAll(query(db, null, where, new String[]{oldName}, null));
        for (Channel item : items) {
            if (item.isDefaultChannel()) {
                item.setName(item.getChannelName().replace(oldName, newCreatorName));
            }
            item.setOwnerUsername(newCreatorName);
            update(db, item);
        }
     }

    private boolean isAdded(Channel channel) {
        return this.addedChannels.containsKey(channel.getChannelId());
    }

    private boolean isRemoved(Channel channel) {
        return this.removedChannels.containsKey(channel.getChannelId());
    }

     /**
      * A pending add gives true and a pending remove gives false; otherwise the caller's fallback
      * is returned. Example: subscribeChannel on an id in neither map makes this true; a later
      * unsubscribeChannel cancels the add, and the fallback applies again.
      */
     public final boolean isSubscribed(String channelId, boolean fallback) {
        if (this.addedChannels.containsKey(channelId) && !this.removedChannels.containsKey(channelId)) {
            return true;
        }
        if (!this.addedChannels.containsKey(channelId) && this.removedChannels.containsKey(channelId)) {
            return false;
        }
        return fallback;
     }

     /**
      * Returns a copy, so callers can iterate while the maps change.
      */
     public final Set<String> getRemovedIds() {
        return new HashSet(this.removedChannels.keySet());
     }

     public final Set<String> getAddedIds() {
        return new HashSet(this.addedChannels.keySet());
     }

     /**
      * Drops every pending request. It touches neither the database nor the pending marks on
      * Channel objects.
      */
     public final void clearPending() {
        this.addedChannels.clear();
        this.removedChannels.clear();
     }

    /**
     * The ordinals are stored in rankings.kind, so reordering or inserting constants changes what
     * the stored rows mean.
     */
    public enum ChannelFlags {
        NADA,
        POPULAR,
        RECENT,
        RECOMMENDED,
        SUBSCRIBED,
        ALL,
        MY,
        NEARBY
    }
}
