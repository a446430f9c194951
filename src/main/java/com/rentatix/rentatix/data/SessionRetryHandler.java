/*
 * Retry rule for the HTTP client: a request is sent again only after a NoHttpResponseException
 * while executionCount is 3 or less. Counts 1, 2 and 3 retry and count 4 stops, so a request is
 * sent at most four times.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Sends a request again when the server dropped the connection without an answer (at most 3 times);
 * answers with an error status are judged by DownloadTask.
 */
final class SessionRetryHandler implements HttpRequestRetryHandler {

    SessionRetryHandler(SessionManager session) {
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // Any other IOException gets false, so the failure goes straight back to the caller.
        return executionCount <= 3 && exception instanceof NoHttpResponseException;
    }
}
