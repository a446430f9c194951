/*
 * Turns tracker events into analytics posts and camera preview changes for the main activity. A
 * found world gets a new trigger id, stored in activity.statusText and sent with the world id
 * under code 1005. A dropped world sends the stored id under code 1006, which pairs it with the
 * latest find. Attach and detach events post tasks to the UI thread, and other event types are
 * ignored.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.trackerevents.FinishedAttachingEvent;
import com.rentatix.rentatix.trackerevents.StartedDetachingEvent;
import com.rentatix.rentatix.trackerevents.TrackerEvent;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldDropped;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventListener implements TrackerEventHandler {
	final MainActivity activity;

	TrackerEventListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onTrackerEvent(final TrackerEvent event) {
        if (event instanceof WorldFound) {
            // A random UUID with its hyphens removed gives a 32-character hex id.
            activity.statusText = UUID.randomUUID().toString()
                    .replaceAll("-", "");

            activity.isStarted = false;
            JSONObject joResponse = new JSONObject();
            // If a put fails, a warning is logged and the partly filled object is still posted.
            try {
                joResponse.put("worldId",
                        ((WorldFound) event).getWorldId());
                joResponse.put("triggerEventId", activity.statusText);
            } catch (JSONException e) {
                MainActivity.logger
                        .w("error making world found response");
            }
            MainActivity.postAnalyticsEvent(
                    1005,
                    joResponse.toString());
        } else if (event instanceof WorldDropped) {
            JSONObject joResponse = new JSONObject();
            try {
                joResponse.put("worldId",
                        ((WorldDropped) event).getWorldId());
                // This is whatever id the latest WorldFound stored, so a drop carries the trigger
                // id of the find before it.
                joResponse.put("triggerEventId", activity.statusText);
            } catch (JSONException e) {
                MainActivity.logger
                        .w("error making world found response");
            }
            MainActivity.postAnalyticsEvent(
                    1006,
                    joResponse.toString());
        } else if (event instanceof FinishedAttachingEvent) {
            activity.runOnUiThread(new OnAttachedTask(this));
        } else if (event instanceof StartedDetachingEvent) {
            activity.runOnUiThread(new OnDetachedTask(this));
        }
    }
}
