package com.rentatix.rentatix.application;

import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationListener2;
import com.rentatix.rentatix.interfaces.ProgressListener;
import com.rentatix.rentatix.sensors.LocationTracker;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class responsible for syncing location based content.
 *
 * It listens for location change and automatically fetches location content when the user moves.
 */
public final class LocationSyncScheduler implements LocationListener2, ProgressListener {
    static final Logger log = new Logger("trdl");

    /**
     * Guards only lazy creation of instance; the instance itself is the monitor for sync state.
     */
    private static final Object instanceLock = new Object();
    static LocationSyncScheduler instance = null;

    LatLong lastLocation = null;
    boolean syncInProgress;
    /**
     * Holds the running action so stopSync can cancel it.
     */
    DataManagerAction<?> syncTask = null;
    int pendingAttempts = 0;
    boolean paused;

    final ReentrantLock lock = new ReentrantLock();
    boolean ready;
    final Runnable syncRunnable = new SyncRunnable(this);

    final DataManagerCallback<Pair<List<String>, List<String>>> pairListener =
            new ModelSyncCallback(this);
    DataManagerCallback<List<Aura>> augmentationListener = new RefreshRetryCallback(this);
    final Runnable periodicRunnable = new ResetStateRunnable(this);

    private final LocationTracker locationProvider;

    /**
     * Starts a location sync for the current location unless a sync is already running or paused.
     * Must be called from the thread holding the lock.
     *
     * @param reduced whether the smaller sync size should be used
     */
    void startSyncIfReady(boolean reduced) {
        // Locks the shared instance, so a scheduler that stopSync has discarded skips the sync.
        if (instance != null) {
            synchronized (instance) {
                // Nothing starts until SyncRunnable has run the first subscription fetch and set
                // ready.
                if (ready) {
                    if (!lock.isHeldByCurrentThread()) {
                        throw new UnsupportedOperationException("startSyncIfReady called from unsynchronised thread");
                    }
                    if (!syncInProgress && !paused) {
                        DataManager dm = DataManager.getInstance();
                        lastLocation = dm.getContentCache().getLatLong();
                        WorldModel[] worldModels = dm.getNetworkService().getWorldModels();
                        Augmentation[] augmentations = dm.getNetworkService().getAugmentations();
                        // 20 for a full sync, 5 when the caller asks for a reduced one or off Wi-Fi.
                        int count = !reduced && dm.isWifi() ? 20 : 5;
                        syncTask = new NearbyAurasAction(lastLocation, worldModels, augmentations, count, augmentationListener);
                        dm.executeNow(syncTask);
                    }
                }
            }
        }
    }

    private LocationSyncScheduler() {
        DataManager dm = DataManager.getInstance();
        if (dm.getRepository() == null)
        {
            // Thrown so scheduleSync can swallow it and leave instance null.
            throw new UnsupportedOperationException("No DataManager - possible full SD card?");
        }

        dm.getSession().addListener(this);
        locationProvider = dm.getContentCache();
        locationProvider.addListener(this);
    }

    /**
     * Schedule content to sync immediately.
     */
    public static void scheduleImmediateSync() {
        scheduleSync(0);
    }

    /**
     * Schedule content to sync after the given delay
     * @param seconds seconds to wait for
     */
    public static void scheduleSync(int seconds) {
        // Only creation is guarded; the posts below run outside the lock.
        synchronized (instanceLock) {
            if (instance == null)
            {
                try
                {
                    instance = new LocationSyncScheduler();
                }
                catch (UnsupportedOperationException e)
                {
                    // Without a repository, scheduling is silently skipped.
                    return;
                }
            }
        }

        Handler handler = DataManager.getInstance().getHandler();
        // Removing first collapses repeated requests into one pending run with the newest delay.
        handler.removeCallbacks(instance.syncRunnable);
        handler.postDelayed(instance.syncRunnable, seconds * 1000);
    }

    public static void stopSync() {
        if (instance != null)
        {
            DataManager.getInstance().getHandler().removeCallbacks(instance.syncRunnable);
            DataManager.getInstance().getContentCache().removeListener(instance);
            if (instance.syncTask != null)
            {
                instance.syncTask.cancel();
            }
            // Clearing the instance makes queued SyncRunnables and startSyncIfReady do nothing.
            instance = null;
        }
    }

    /**
     * Check whether the user is still near the location of the last sync.
     *
     * @return true if the current location is within 0.005 degrees of the last sync location,
     *         false if it is further away or no location is available
     */
    private boolean isNearLastLocation() {
        try {
            LatLong current = new LatLong(DataManager.getInstance().getContentCache().getBestLocation());

            // The box is 0.005 degrees on each axis, about 550 m of latitude.
            if (Math.abs(current.getLatitude() - this.lastLocation.getLatitude()) > 0.005)
                return false;

            return Math.abs(current.getLongitude() - this.lastLocation.getLongitude()) <= 0.005;
        } catch (LocationNotFoundException e) {
            return false;
        }
    }

    @Override
    public final void onLocationChanged(LatLong latLong) {
        // A null lastLocation means no sync has started yet, so any location triggers one.
        if (lastLocation == null || !isNearLastLocation())
        {
            scheduleSync(0);
        }
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onStart() {
        scheduleSync(0);
    }

    @Override
    public final void onStop() {
    }
}
