/*
 * Listens to the system LocationManager on all its providers and relays each fix as a LatLong to
 * registered LocationListener2 objects. The relay goes through a ListenerRegistry that posts on
 * the Handler given at construction. start first pushes the best cached fix, if any, then requests
 * live updates. The query methods choose among the providers' last known locations through
 * getBestLocation; the OrNull and LatLong variants turn its exception into null.
 */
package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationListener2;

import java.util.Iterator;
import java.util.List;

public final class LocationTracker implements LocationListener {
    private static final Logger locationLog = new Logger("loc");

    private final ListenerRegistry<LocationListener2> listeners;

    private final LocationManager locationManager;

    private final boolean active;

    public LocationTracker(Context context, Handler handler) {
        super();
        this.active = false;
        this.locationManager = (LocationManager) context.getSystemService("location");
        this.listeners = new ListenerRegistry(handler);
    }

    public final void stop() {
        // One call removes updates from every provider registered in start, because the same
        // listener object was used for all of them.
        this.locationManager.removeUpdates(this);
    }

    public final void start() {
        try {
            // Sends an immediate update from cached data so listeners need not wait for the first
            // live fix. If nothing is cached, the exception is swallowed and only live updates
            // follow.
            onLocationChanged(getBestLocation());
        } catch (LocationNotFoundException ignored) {}
        Iterator query = this.locationManager.getAllProviders().iterator();
        while (query.hasNext()) {
            // Registers on every provider, enabled or not, with a minimum interval of 10000 ms and
            // a minimum distance of 20 m.
            this.locationManager.requestLocationUpdates((String) query.next(), 10000L, 20, this);
        }
    }

    public final boolean isAnyProviderEnabled() {
        Iterator it = this.locationManager.getAllProviders().iterator();
        while (it.hasNext()) {
            String provider = (String) it.next();
            // The passive provider only relays fixes that others request, so its being enabled
            // says nothing about whether the device can obtain a fix.
            if (this.locationManager.isProviderEnabled(provider) && !provider.equals("passive")) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasFreshLocation() {
        try {
            Location location = getBestLocation();
            // A fix counts as fresh with a reported accuracy under 300 m and an age under 300000
            // ms. For example, a 50 m fix from 2 minutes ago qualifies, while one from 6 minutes
            // ago does not.
            if (location.hasAccuracy() && location.getAccuracy() < 300 && System.currentTimeMillis() - location.getTime() < 300000L) {
                return true;
            }
        } catch (LocationNotFoundException ignored) {
        }

        return false;
    }

    public final void addListener(LocationListener2 listener) {
        listeners.addListener(listener);
    }

    public final void removeListener(LocationListener2 listener) {
        listeners.removeListener(listener);
    }

    public final LatLong getLatLong() {
        LatLong ll = null;
        try {
            ll = new LatLong(getBestLocation());
        } catch (LocationNotFoundException ignored) {
        }
        // Null when no enabled provider has a cached fix with an accuracy value.
        return ll;
    }

    public final Location getBestLocationOrNull() {
        Location loc = null;
        try {
            loc = getBestLocation();
        } catch (LocationNotFoundException ignored) {
        }

        return loc;
    }

    // Picks the last known fix that is under five minutes old where possible,
    // and otherwise the one with the best accuracy.
    public final Location getBestLocation() throws LocationNotFoundException {
        // Only enabled providers are consulted, so a cached fix from a disabled provider is never
        // chosen.
        List providers = locationManager.getProviders(true);
        // Placeholder with the worst accuracy and time zero. It counts as stale, so any usable
        // fix replaces it.
        Location bestLocation = new Location("dummylocation");
        bestLocation.setLatitude(0.0);
        bestLocation.setLongitude(0.0);
        bestLocation.setAccuracy(Float.MAX_VALUE);
        bestLocation.setTime(0L);
        Iterator iterator = providers.iterator();
        Location l2 = bestLocation;
        while (iterator.hasNext()) {
            Location location = this.locationManager
                    .getLastKnownLocation((String) iterator.next());
            // Fixes with no accuracy value are skipped entirely.
            if (location != null && location.hasAccuracy()) {
                if (l2 != null && l2.hasAccuracy()) {
                    // An age over 300000 ms counts as stale. A fresh candidate beats a stale
                    // current choice, and a stale candidate never replaces a fresh one. When both
                    // are equally fresh, the strictly smaller accuracy radius wins, so ties keep
                    // the earlier provider.
                    boolean bool = System.currentTimeMillis() - l2.getTime() > 300000L;
                    boolean bool2 = System.currentTimeMillis() - location.getTime() > 300000L;
                    // Example: the current fix is 100 m and 10 minutes old, and the candidate is
                    // 500 m and 1 minute old. The current fix is stale and the candidate fresh, so
                    // this test fails and the candidate is taken below despite its worse accuracy.
                    if (!bool || bool2) {
                        if (!bool2 || bool) {
                            if (l2.getAccuracy() > location.getAccuracy()) {
                                l2 = location;
                                continue;
                            }
                            continue;
                        } else {
                            continue;
                        }
                    }
                    l2 = location;
                    continue;
                }

                l2 = location;
                continue;
            }


        }

        // Identity comparison: l2 is still the placeholder only when no provider supplied a fix
        // that displaced it.
        if (bestLocation.equals(l2)) {
            throw new LocationNotFoundException();
        }
        return l2;
    }

    public final double distanceTo(LatLong from) {
        LatLong latLong = getLatLong();
        // Returns -1.0 when either the argument or the current position is missing; otherwise
        // returns the distance in metres.
        return from != null && latLong != null ? GeoUtils.distanceMeters(latLong, from) : -1.0;
    }

    @Override
    public final void onStatusChanged(String string, int status, Bundle extra) {
        this.listeners.dispatch(new StatusChangedCallback(this, string, status, extra));
    }

    @Override
    public final void onProviderEnabled(String provider) {
        this.listeners.dispatch(new ProviderEnabledCallback(this, provider));
    }

    @Override
    public final void onProviderDisabled(String provider) {
        this.listeners.dispatch(new ProviderDisabledCallback(this, provider));
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Only latitude and longitude are passed on, so accuracy and time are dropped. A null
        // location becomes a null LatLong, which listeners still receive.
        LatLong ll = location != null ? new LatLong(location.getLatitude(), location.getLongitude()) : null;

        this.listeners.dispatch(new LocationChangedCallback(this, ll));
    }


}
