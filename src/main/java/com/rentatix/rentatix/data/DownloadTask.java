/*
 * Wraps one BaseRequest with its action id and an absolute URL. Creation registers the task in
 * session.requests and, for session requests, sets pendingLogin. The runner builds an
 * HttpUriRequest from it, follows redirects through getFollowUpTask and asks shouldRetry after
 * each response. It ends with onSuccess or onError, and both remove the map entry. Tasks are
 * ordered through the requests' comparePriority.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.network.BaseRequest;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A queued request of the session: DownloadManager runs it and it reports the outcome to the
 * request's listener. Session requests (login, register, merge, logout) are not retried through a
 * fresh login.
 */
final class DownloadTask implements Comparable<DownloadTask> {

    private final SessionManager session;
    private final BaseRequest<?> request;
    /**
     * Such tasks set pendingLogin when created and are never retried through the session.
     */
    private final boolean sessionRequest;
    private final int actionId;
    /**
     * Absolute: a path starting with / gets baseUrl in front; anything else is used as given.
     */
    private final String url;

    DownloadTask(SessionManager session, BaseRequest<?> request, boolean sessionRequest, int actionId) {
        // Example: /user/login becomes SessionManager.baseUrl followed by /user/login.
        this(session, request, sessionRequest, actionId,
            request.url.startsWith("/") ? SessionManager.baseUrl + request.url : request.url);
        // The private constructor skips this, so for a redirect the map keeps the first task under
        // the same actionId.
        session.requests.put(actionId, this);
        if (sessionRequest) {
            // The flag lives on the shared session; LoginCallback sets it back to false on success
            // or failure.
            session.pendingLogin = true;
        }
    }

    DownloadTask(SessionManager session, BaseRequest<?> request, int actionId) {
        // A task made through this constructor is never a session request.
        this(session, request, false, actionId);
    }

    private DownloadTask(SessionManager session, BaseRequest<?> request, boolean sessionRequest, int actionId,
        String url) {
        this.session = session;
        this.request = request;
        this.sessionRequest = sessionRequest;
        this.actionId = actionId;
        this.url = url;
    }

    BaseRequest<?> getRequest() {
        return request;
    }

    HttpUriRequest createHttpRequest() {
        // Parameters come from getParameters; parts, post and gzip are read straight from the
        // request's fields.
        return HttpUtils.createRequest(url, request.getParameters(), request.parts, request.post, request.gzip);
    }

    /** The task for the target of a redirect, or null. */
    DownloadTask getFollowUpTask(HttpResponse response, int runs) throws IOException {
        final int status = response.getStatusLine().getStatusCode();
        final Header location = response.getFirstHeader("Location");
        // No follow-up for a status outside 3xx, a missing Location or runs above 5; for example,
        // a 302 with a Location on run 6 returns null.
        if (status < 300 || status > 399 || location == null || runs > 5) {
            return null;
        }
        // The redirect body is read to its end, which frees the connection for the next request.
        consume(response);
        // Same request, flag and actionId; the Location value is used as is, so a relative
        // location is not joined to baseUrl.
        return new DownloadTask(session, request, sessionRequest, actionId, location.getValue());
    }

    /** False for a success; true to send again; throws the status of a failure. */
    boolean shouldRetry(int retryCount, HttpResponse response) throws IOException {
        final int status = response.getStatusLine().getStatusCode();
        // Any 2xx counts as success, and the body is left for handleResponse.
        if (status >= 200 && status < 300) {
            return false;
        }
        // Read before the decision, so neither a retry nor a throw leaves a body open.
        consume(response);
        final HttpResponseException e = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        // Session requests skip the session's check and always throw on a non-2xx status; other
        // requests are sent again when session.shouldRetry allows it for this count and URL.
        if (!sessionRequest && session.shouldRetry(e, retryCount, url)) {
            return true;
        }
        // Carries the HTTP status and reason phrase to the runner.
        throw e;
    }

    void handleResponse(HttpResponse response) throws Exception {
        request.handleResponse(response);
    }

    /** Reports a task that DownloadManager.download ran outside the queue. */
    void start() {
        // Ends the same way as a queued success: removed from the map and delivered unless
        // cancelled.
        onSuccess();
    }

    void onSuccess() {
        // Removed before the cancel check, so a finished task leaves the map whether or not it was
        // cancelled.
        session.requests.remove(actionId);
        // A cancelled request is neither marked completed nor given its result.
        if (!request.isCanceled()) {
            request.markCompleted();
            request.deliverResult();
        }
    }

    void onError(int resId) {
        session.requests.remove(actionId);
        if (!request.isCanceled()) {
            // The error reaches the request as a string resource id through reportProgress.
            request.reportProgress(resId);
        }
    }

    void cancel() {
        // Only flags the request; the entry stays in session.requests until onSuccess or onError.
        request.cancel();
    }

    @Override
    public int compareTo(DownloadTask other) {
        // Ordering depends only on the requests' comparePriority, not on actionId or URL.
        return request.comparePriority(other.request);
    }

    private static void consume(HttpResponse response) throws IOException {
        // A response without an entity has nothing to read.
        if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
    }
}
