package eu.jalrira.blicks.winkelhof.helpers;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Wraps the complicated google analytics library to easily track custom screens
 */
public class TrackingHelper {

	/*
	 * Usage: TrackingHelper.trackScreen(applicationContextHere, "MessagesPage");
	 */

	public static void trackScreen(Context context, String screenName) {
		// Tracker comes from the EasyTracker singleton for this context.
		Tracker tracker = EasyTracker.getInstance(context);
		// "&cd" is the screen name field; it stays set on the tracker for later hits too.
		tracker.set("&cd", screenName);
		// Sends an app view hit under the screen name just set.
		tracker.send(MapBuilder.createAppView().build());
	}
}
