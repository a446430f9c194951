package com.rentatix.rentatix.augmentationevents;

import android.database.Cursor;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.UsageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LogEvent: A usage event that carries log information.
 */
public final class LogEvent extends UsageEvent {

    /**
     * Rebuilds a stored log event from a database cursor row.
     */
    public LogEvent(final Cursor cursor) {
        super(cursor);
    }

    public LogEvent(final int eventRepeats,
            final String startTimestamp,
            final String eventId,
            final String userOrder,
            final LatLong location) {

        super(eventRepeats, startTimestamp, eventId, userOrder, location);
    }

    @Override
    protected final int getEventClass() {
        // Class code 1 marks this usage event as a log event.
        return 1;
    }

    /**
     * A helper method used to format log information in to JSON notation.
     * @param tag Used to identify the module logging being logged.
     * @param log The description of the event that occured.
     * @param logLevel The level of the log.
     * @return A JSON formatted string representing the above parameters. If there is a problem
     *         during the formatting the string "{}" will be returned.
     */
    public static String toJson(final String tag, final String log, final int logLevel) {
        // init the result code to error
        JSONObject json = new JSONObject();
        // Returned unchanged if any put fails, so callers always get valid JSON text.
        String result = "{}";
        try {
            // For example, tag "net", log "timeout" and level 3 give an object with the keys
            // logLevel, tag and log; key order in the output is not fixed.
            json.put("logLevel", logLevel);
            json.put("tag", tag);
            json.put("log", log);
        } catch (JSONException e) {
            return result;
        }
        // all ok, so return the json string
        result = json.toString();
        return result;
    }

}
