/*
 * Front end to local storage: owns the database helper, the channel, aura and usage stores, and a
 * background thread with its own Handler. Most public methods wrap their arguments in a Runnable
 * task and post it to that handler, so the store work and any requester callback run on the
 * background thread in post order. Some methods instead call a store directly on the caller's
 * thread. The constructor blocks until the thread has published its handler, and shutdown stops
 * the queue before closing the database.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.LogEvent;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class Repository {

    final static Logger log = new Logger("DBManager");
    
    /**
     * Package-private so the task classes can reach the stores as repository.channelManager,
     * repository.auraManager and repository.usageManager.
     */
    final ChannelManager channelManager;
    final AuraRepository auraManager;
    final UsageStore usageManager;

    /**
     * Shared by all three stores; shutdown is what closes it.
     */
    private final DatabaseHelper database;

    /**
     * Handler of the background thread, null until RepositoryThread.run assigns it; every posting
     * method dereferences it without a check.
     */
    Handler handler;
    
    /**
     * The channel and aura stores receive the caller's handler argument, which is not the
     * background handler the field later holds.
     */
    public Repository(Context context, SharedPreferences prefs, Handler handler) throws RentatixNumberedException {
        database = new DatabaseHelper(context, prefs);
        channelManager = new ChannelManager(database, handler);
        auraManager = new AuraRepository(database, handler);
        usageManager = new UsageStore(database);
        // The thread starts only after all stores exist, so no task can run against a missing
        // store.
        new RepositoryThread(this, "DatabaseBackgroundThread").start();
        // wait until the background thread has created its handler
        while (this.handler == null) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException initComplete) {

            }
        }
    }

    /**
     * Listener registration goes straight to the stores on the calling thread and is not queued;
     * the two remove methods below work the same way.
     */
    public final void addChannelListener(ChannelListener listener) {
        channelManager.addListener(listener);
    }

    public final void addAuraListener(AuraListener listener) {
        auraManager.addListener(listener);
    }

    public final void removeChannelListener(ChannelListener listener) {
        channelManager.removeListener(listener);
    }

    public final void removeAuraListener(AuraListener listener) {
        auraManager.removeListener(listener);
    }
    
    /**
     * Runs at once on the caller's thread, passing the id to hideAura on the aura store.
     */
    public final void setUserId(String userId) {
        auraManager.hideAura(userId);
    }

    /**
     * Applies channel states at once on the caller's thread, unlike replaceChannels, which queues
     * an insert followed by the same state step.
     */
    public final void addChannels(Collection<Channel> channels) throws IllegalArgumentException {
        channelManager.applyChannelStates(channels);
    }

    /**
     * Queued: deletes the deleted and inactive links, then inserts or updates, and gives the aura
     * list to the requester.
     */
    public final void loadWorlds(WorldSet worldSet, RequestCallback<?> requester) {
        handler.post(new LoadWorldsTask(this, worldSet, requester));
    }

    /**
     * This method and the other posting methods return at once; the work runs later on the
     * background thread, and requesters are called from that thread, not the caller's.
     */
    public final void saveSetting(String key, String value) {
        handler.post(new StringPairTask(this, key, value));
    }

    public final void findNearby(LatLong location, double radius, RequestCallback requester) {
        handler.post(new LoadNearbyAurasTask(this, location, radius, requester));
    }

    public final void loadAuras(RequestCallback requester) {
        handler.post(new LoadSubscribedAurasLogTask(this, requester));
    }

    public final void loadSubscriptions(String username, RequestCallback requester) {
        handler.post(new LoadAurasByCreatorTask(this, username, requester));
    }

    public final void loadChannelsOf(String auraId, RequestCallback requester) {
        handler.post(new LoadAuraByLinkIdTask(this, auraId, requester));
    }

    public final void loadChannelList(String auraId, RequestCallback<?> requester) {
        handler.post(new LoadLinkIdsTask(this, auraId, requester));
    }

    public final void loadAllAuras(RequestCallback<?> requester) {
        handler.post(new LoadAllAurasTask(this, requester));
    }

    /**
     * The requester receives the creator's auras, a null separator, then all other auras.
     */
    public final void loadRelatedAuras(String auraId, RequestCallback<?> requester) {
        handler.post(new LoadRelatedAurasTask(this, auraId, requester));
    }

    /**
     * The requester receives a Pair of the link-id list and the world-id list.
     */
    public final void loadAuraCounts(RequestCallback<?> requester) {
        handler.post(new LoadAuraCountsTask(this, requester));
    }

    /**
     * Only the aura store's removeLinks is called; on success the requester's result is null.
     */
    public final void removeChannels(final Iterable<String> channels, RequestCallback<?> requester) {
        handler.post(new RemoveChannelsTask(this, channels, requester));
    }

    /**
     * The listing goes to channelManager.updateAll, and the requester gets the returned list of
     * ids.
     */
    public final void searchChannels(ChannelListing query, RequestCallback<?> requester) {
        handler.post(new SearchChannelsTask(this, query, requester));
    }

    /**
     * The insert runs before the state step, and the requester gets back the same list it passed
     * in.
     */
    public final void replaceChannels(List<Channel> addedChannels, RequestCallback<?> requester) {
        handler.post(new ReplaceChannelsTask(this, addedChannels, requester));
    }

    public final void loadChannel(String channelId, RequestCallback<?> requester) {
        handler.post(new LoadChannelTask(this, channelId, requester));
    }

    public final void loadChannelByName(String channelName, RequestCallback<?> requester) {
        handler.post(new LoadChannelByNameTask(this, channelName, requester));
    }

    public final void loadChannelsByFlags(ChannelFlags flags, RequestCallback<?> requester) {
        handler.post(new LoadChannelsByFlagsTask(this, flags, requester));
    }

    public final void setFlags(Iterable<String> channelIds, ChannelFlags flags) {
        handler.post(new SetFlagsTask(this, channelIds, flags));
    }

    /**
     * ClearFlagsTask carries no callback, so neither the outcome nor a failure reaches the caller.
     */
    public final void clearFlags(Iterable<String> oldRules, ChannelFlags flags) {
        handler.post(new ClearFlagsTask(this, oldRules, flags));
    }

    /**
     * Queues the deletion of the stored channel; no callback, so the answer is discarded.
     */
    public final void removeChannel(String channelId) {
        handler.post(new RemoveChannelTask(this, channelId));
    }

    /**
     * Subscribe and unsubscribe run synchronously on the caller's thread through the channel
     * store.
     */
    public final void addChannel(Channel channel) {
        channelManager.subscribeChannel(channel);
    }

    public final void removeChannelObject(Channel channel) {
        channelManager.unsubscribeChannel(channel);
    }

    public final void hideChannel(String channelId) {
        handler.post(new ForwardStringTask(this, channelId));
    }

    /**
     * Null or empty names are ignored silently.
     */
    public final void renameCreator(String username, String newUsername) {
        if ((username != null) && (! "".equals(username)) && (newUsername != null) && (! "".equals(newUsername))) {
            handler.post(new RenameCreatorTask(this, username, newUsername));
        }
    }

    /**
     * These getters and updateFlag answer synchronously from the channel store on the caller's
     * thread.
     */
    public final Set<String> getSubscribedIds() {
        return channelManager.getAddedIds();
    }

    public final Set<String> getCachedIds() {
        return channelManager.getRemovedIds();
    }

    public final boolean updateFlag(String channelId, boolean flag) {
        return channelManager.isSubscribed(channelId, flag);
    }

    public final void updateRelations(Iterable<String> superChannelTypes, Iterable<String> subChannelTypes) {
        handler.post(new ForwardIterablesTask(this, superChannelTypes, subChannelTypes));
    }

    public final void createChannel(String name, String description, ChannelPrivacy privacy) {
        handler.post(new ForwardPrivacyTask(this, name, description, privacy));
    }

    /**
     * Synchronous: calls clearPending on the channel store immediately.
     */
    public final void clear() {
        channelManager.clearPending();
    }

    public final void recordUsage(UsageEvent event, RequestCallback<?> requester) {
        handler.post(new ItemCheckTask(this, event, requester));
    }

    public final void recordAugmentationEvent(LogEvent logEvent, RequestCallback<?> requester) {
        handler.post(new AugmentationCheckTask(this, logEvent, requester));
    }

    public final void loadUsageEvents(RequestCallback requester) {
        handler.post(new LoadSubscribedAurasTask(this, requester));
    }

    public final void loadUsageErrors(RequestCallback requester) {
        handler.post(new LoadSuperChannelAurasTask(this, requester));
    }

    public final void deleteUsages(List<UsageEvent> currentUsages) {
        handler.post(new SaveAurasTask(this, currentUsages));
    }

    /**
     * Static helpers with the same null guard the tasks inline; a failure is signalled through
     * onProgress with the database-error string id, not through a separate error method.
     */
    static void deliverResult(RequestCallback cb, Object value) {
        if (cb != null) {
            cb.onResult(value);
        }
    }

    static void reportFailure(RequestCallback cb) {
        if (cb != null) {
            cb.onProgress(R.string.rentatix_databaseError);
        }
    }

    /**
     * The looper is quit first, which drops queued tasks that have not started, so none of them
     * begins after the database is closed.
     */
    public final void shutdown() {
        handler.getLooper().quit();
        database.close();
    }

}
