package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.ChannelGroupsAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelsByIdAction;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationListener2;
import com.rentatix.rentatix.interfaces.ProgressListener;
import com.rentatix.rentatix.sensors.LocationTracker;

import java.util.List;

/**
 * ChannelSyncController is used to synchronize to the user's groups on the server.
 */
public final class ChannelSyncController implements LocationListener2 {
    /**
     * Log tag used for channel sync messages.
     */
    static final Logger log = new Logger("chsync");
    private static final Object lock = new Object();
    /**
     * Lazily created singleton; stop() sets it back to null, so the next start() builds a fresh
     * controller and registers new listeners.
     */
    private static ChannelSyncController instance = null;

    private final LatLong fixedLocation = null;
    LatLong requestedLocation = null;
    ChannelGroupsAction locationAction = null;
    FetchChannelsByIdAction listAction = null;
    private final int retryCount = 0;
    private boolean refreshPending = false;
    boolean active = false;
    private final DataManagerCallback<List<String>> locationCallback;
    final DataManagerCallback<List<String>> listCallback;
    private final ProgressListener stateCallback;
    final LocationTracker tracker;

    /**
     * Constructor: Hidden singleton constructor.
     */
    private ChannelSyncController() {

        // The callbacks hold a reference back to this controller and write its package-private
        // fields directly.
        locationCallback = new ChannelSyncListener(this);
        listCallback = new ChannelListListener(this);
        stateCallback = new SyncStateListener(this);

        DataManager dataManager = DataManager.getInstance();
        // Session progress events drive the active flag through SyncStateListener.
        dataManager.getSession().addListener(stateCallback);

        tracker = dataManager.getContentCache();
        // This controller receives location changes from the content cache through
        // onLocationChanged.
        tracker.addListener(this);
    }

    /**
     * Start the channel synchronization.
     */
    public static void start() {
        // Only creation is guarded by the lock; the field writes below happen outside it.
        synchronized (lock) {
            if (instance == null) {
                instance = new ChannelSyncController();
            }
        }
        // Forces the next updateLocation call to send a request even when the location has not
        // moved.
        instance.refreshPending = true;

        instance.updateLocation(instance.tracker.getLatLong());
    }

    /**
     * Stop the channel synchronization.
     */
    public static void stop() {
        if (instance != null) {
            instance.cancelSynchronization();
        }
    }

    /**
     * updateLocation: Update the current location, refresh synchronization as required.
     * @param newLatLong the new latlong
     */
    final void updateLocation(final LatLong newLatLong) {
        // Only one sync runs at a time; insignificant location changes are ignored.
        if (this.locationAction == null) {
            // A request is sent when the controller is not active, a refresh was asked for, no
            // location has been requested yet, or the device has moved beyond the near threshold.
            if (!this.active || this.refreshPending || this.requestedLocation == null
                    || !isNearRequestedLocation()) {
                this.locationAction = new ChannelGroupsAction(newLatLong, this.locationCallback);
                DataManager.getInstance().executeNow(this.locationAction);
                // The location is recorded as soon as the request is sent, so the retry path
                // resends this same point.
                this.requestedLocation = newLatLong;
                this.refreshPending = false;
                this.active = true;
            }
        }
    }

    /**
     * isNearRequestedLocation: Determine if the current location is close enough to the requested
     * location that a re-request is not necessary.
     * @return true if the current location is close to the requested location
     */
    private boolean isNearRequestedLocation() {
        // If no best location can be found, the result stays false, which counts as "not near" and
        // allows a new request.
        boolean result = false;
        try {
            LocationTracker tracker = DataManager.getInstance().getContentCache();
            // The current position is read from the tracker's best location, not from the value
            // passed to updateLocation.
            LatLong current = new LatLong(tracker.getBestLocation());

            // Near means within 0.005 degrees on both latitude and longitude.
            if (Math.abs(current.getLatitude() - this.requestedLocation.getLatitude()) <= 0.005
                    && Math.abs(current.getLongitude() - this.requestedLocation.getLongitude())
                    <= 0.005) {
                result = true;
            }
        } catch (final LocationNotFoundException e) {
            // Do nothing
        }
        return result;
    }

    /**
     * cancelSynchronization: Cancel a synchronization request that is underway.
     */
    private void cancelSynchronization() {
        if (this.locationAction != null) {
            this.locationAction.cancel();
        }
        if (this.listAction != null) {
            this.listAction.cancel();
        }
        // The old controller stops listening, and clearing the singleton lets start() build a new
        // one.
        DataManager.getInstance().getSession().removeListener(stateCallback);
        tracker.removeListener(this);
        instance = null;
    }

    /**
     * onLocationChanged: Update the current location, refresh synchronization as required.
     */
    @Override
    public final void onLocationChanged(final LatLong newLocation) {
        updateLocation(newLocation);
    }
}
