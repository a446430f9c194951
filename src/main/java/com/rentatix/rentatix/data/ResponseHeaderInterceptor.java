/*
 * Replaces a response's entity with a GzipDecompressingEntity when its Content-Encoding value is
 * gzip, in any letter case. A response with no entity, no encoding header or another encoding is
 * left as it is.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip-encoded answer (the requests accept gzip).
 */
final class ResponseHeaderInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        final HttpEntity entity = response.getEntity();
        final Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            // From here on, callers of getEntity get the wrapper instead of the raw entity.
            response.setEntity(new GzipDecompressingEntity(entity));
        }
    }
}
