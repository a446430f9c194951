/*
 * Gets one location fix and reports it through a LocationResult. It first takes the newest
 * last-known location from all enabled providers. Only if there is none does it listen to every
 * enabled provider, taking the first update or giving null after 20 seconds. The listener and the
 * timeout both run on the main looper, and each one cancels the other.
 */
package eu.jalrira.blicks.winkelhof.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * One fix of the device's location: the newest last known one, or else the first update of an
 * enabled provider within 20 seconds. The result hears null when there is none.
 */
public class UserLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/** Returns false when no provider is enabled (the result has then heard null). */
	public boolean getLocation(Context context, final LocationResult result) {
		final LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = manager.getProviders(true);
		Location best = null;
		for (String provider : providers) {
			Location last = manager.getLastKnownLocation(provider);
			// Newer is decided by getTime. Providers that have no last-known location are skipped.
			if (last != null && (best == null || last.getTime() > best.getTime())) {
				best = last;
			}
		}
		// With no enabled providers, the result gets null at once and false is returned. With a
		// cached fix, the result gets it at once and true is returned.
		if (best != null || providers.isEmpty()) {
			result.gotLocation(best);
			return best != null;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		final LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// Stops every provider's updates and the pending timeout, so this first fix is
				// what the result receives.
				manager.removeUpdates(this);
				handler.removeCallbacksAndMessages(null);
				result.gotLocation(location);
			}
		};
		for (String provider : providers) {
			// Minimum time 0 and distance 0 ask for updates as soon as possible. Passing the main
			// looper makes the callback run on the same thread as the timeout.
			manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
		}
		// The timeout reports null after 20,000 ms, unless a fix has already cancelled it.
		handler.postDelayed(new Runnable() {
			public void run() {
				manager.removeUpdates(listener);
				result.gotLocation(null);
			}
		}, 20000);
		// True here means the answer will come later through the result.
		return true;
	}
}
