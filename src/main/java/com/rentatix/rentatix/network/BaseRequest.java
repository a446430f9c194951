/*
 * Base class for HTTP requests. Each instance gets a unique id from a shared counter, a url, a
 * post/get flag and a creation time, gathers multi-valued form parameters and optional named
 * content parts, and sorts against other requests by priority and then by age. A subclass's
 * handleResponse reads the HttpResponse into result; deliverResult and reportProgress then pass
 * the result and progress to the listener if one is set. Cancellation and completion are plain
 * flags that callers set and poll.
 */
package com.rentatix.rentatix.network;

import android.os.SystemClock;

import com.rentatix.rentatix.data.ContentPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;

public abstract class BaseRequest<ResponseType>
    implements Comparable
{
    private boolean canceled, completed;
    /**
     * Static and atomic, so request ids stay unique across threads and across all subclasses,
     * counting up from 0.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    public final Integer requestId = idCounter.getAndIncrement();
    public final String url;
    /**
     * Uptime in milliseconds at construction; it breaks priority ties so that older requests sort
     * first.
     */
    private final long createdAt;

    /**
     * Defaults to 3; lower values sort ahead of higher ones in compareTo.
     */
    private int priority;

    public RequestCallback listener;

    public final boolean post;
    /** Set by markAsUpload: the form body is sent gzip-compressed. */
    public boolean gzip;
    protected ResponseType result;

    public Map<String, ContentPart> parts;
    private Map<String, List<String>> parameters;

    @Override
    public int compareTo(Object object)
    {
        return comparePriority((BaseRequest) object);
    }
    public BaseRequest(String url)
    {
        this(url, true);
    }
    public BaseRequest(String url, boolean post)
    {
        this.url = url;
        this.parameters = new HashMap<String, List<String>>();
        this.post = post;
        this.createdAt = SystemClock.uptimeMillis();
        priority = 3;
        this.canceled = false;
        this.completed = false;
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (final Map.Entry<String, List<String>> entry : parameters.entrySet()) {
            for (final String value : entry.getValue()) {
                if (!first) {
                    builder.append("/");
                } else {
                    first = false;
                }
                final String string = String.format("%1s=%2s", entry.getKey(), value);
                builder.append(string);
            }
        }
        builder.setLength(0);
        builder.trimToSize();
        final String parameters = builder.toString();

        return String.format("DownloadRequest: %1$s: %2$s: %3$s", this.url, parameters,
                (post ? "post" : "get"));
    }

    public final int comparePriority(final BaseRequest<?> other)
    {
        if(other == null)
        {
            throw new NullPointerException();
        }

        // Equal priorities fall back to creation time: with createdAt 1000 and the other's 1500
        // the result is -500, so the earlier request sorts first.
        if(priority == other.priority)
        {
            final long deltaCreatedAt = createdAt - other.createdAt;
            final int result = (int)deltaCreatedAt;
            return result;
        }

        // Different priorities: priority 1 against 3 gives -2, so the lower number comes first.
        return priority - other.priority;
    }

    public final void addParameter(String key, String value)
    {
        // Null values are stored as empty strings, so every list entry is non-null.
        if (value == null) {
            value = "";
        }
        // A repeated key appends to the existing list, so adding id=1 and then id=2 gives id ->
        // [1, 2]; the put stores the same list object again.
        if (this.parameters.containsKey(key)) {
            final List<String> current = this.parameters.get(key);
            current.add(value);
            this.parameters.put(key, current);
        }
        else {
            // The fresh ArrayList wraps Arrays.asList because the fixed-size list that asList
            // returns would reject later add calls.
            parameters.put(key, new ArrayList<String>(Arrays.asList(value)));
        }
    }

    public final void addParameter(final String key, final double value)
    {
        // Double.toString renders 2 as "2.0", and the value joins the same multi-valued list that
        // string parameters use.
        final String stringValue = Double.toString(value);
        if(this.parameters.containsKey(key))
        {
            final List<String> current = this.parameters.get(key);
            current.add(stringValue);
            parameters.put(key, current);
        }
        else
        {
            parameters.put(key, new ArrayList<String>(Arrays.asList(stringValue)));
        }
    }

    public final void addParameter(final String key, final int value)
    {
        final String stringValue = Integer.toString(value);
        if(this.parameters.containsKey(key))
        {
            final List<String> current = this.parameters.get(key);
            current.add(stringValue);
            parameters.put(key, current);
        }
        else
        {
            parameters.put(key, new ArrayList<String>(Arrays.asList(stringValue)));
        }
    }

    public final void addParameter(final String key, final boolean value)
    {
        final String stringValue = value ? "true" : "false";
        if(this.parameters.containsKey(key))
        {
            final List<String> current = this.parameters.get(key);
            current.add(stringValue);
            parameters.put(key, current);
        }
        else
        {
            parameters.put(key, new ArrayList<String>(Arrays.asList(stringValue)));
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect this request.
     */
    public final Map<String, List<String>> getParameters()
    {
        return parameters;
    }

    public final void putPart(final String key, final ContentPart part)
    {
        // The parts map is created lazily and stays null for requests that have no content parts.
        if(parts == null)
        {
            parts = new HashMap<String, ContentPart>();
        }

        parts.put(key, part);
    }

    public abstract void handleResponse(final HttpResponse httpResponse) throws Exception;

    /**
     * With no listener set, the result is not delivered anywhere.
     */
    public final void deliverResult()
    {
        if(listener != null)
        {
            listener.onResult(result);
        }
    }

    public final void reportProgress(int progress)
    {
        if(listener != null)
        {
            listener.onProgress(progress);
        }
    }

    public final void setListener(final RequestCallback listener)
    {
        this.listener = listener;
    }

    public final void setPriority(final int priority)
    {
        this.priority = priority;
    }

    public final void markAsUpload()
    {
        gzip = true;
    }

    public final boolean isCanceled()
    {
        return canceled;
    }

    /**
     * Cancelling only sets the flag; nothing here stops a request that is already running.
     */
    public final void cancel()
    {
        canceled = true;
    }

    public final boolean isCompleted()
    {
        return completed;
    }

    public final void markCompleted()
    {
        completed = true;
    }
}
