/*
 * GET request whose handleResponse reads the whole response body through HttpUtils into a byte
 * array; deliverResult passes that array to the listener.
 */
package com.rentatix.rentatix.network;

import com.rentatix.rentatix.data.HttpUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class ByteArrayRequest
        extends BaseRequest<byte[]>
{
    public ByteArrayRequest(String url)
    {
        super(url, false);
    }

    @Override
    public final void handleResponse(final HttpResponse httpResponse) throws Exception
    {
        final InputStream input = HttpUtils.getResponseStream(httpResponse);
        result = HttpUtils.readBytes(input);
    }
}
