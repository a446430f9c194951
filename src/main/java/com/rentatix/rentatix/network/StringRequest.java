/*
 * POST request whose result is the response body, read through HttpUtils as a string and handed to
 * the listener by deliverResult.
 */
package com.rentatix.rentatix.network;

import com.rentatix.rentatix.data.HttpUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class StringRequest
        extends BaseRequest<String>
{
    public StringRequest(String url)
    {
        super(url);
    }

    @Override
    public final void handleResponse(final HttpResponse httpResponse) throws Exception
    {
        final InputStream input = HttpUtils.getResponseStream(httpResponse);
        result = HttpUtils.readString(input);
    }
}
