/*
 * Request that consumes and discards the response body and leaves a null result; the one-argument
 * constructor makes a POST and the two-argument one a non-POST.
 */
package com.rentatix.rentatix.network;

import org.apache.http.HttpResponse;

public final class DiscardRequest
        extends BaseRequest<Void>
{
    public DiscardRequest(String url)
    {
        super(url);
    }

    public DiscardRequest(String url, byte c)
    {
        super(url, false);
    }

    @Override
    public final void handleResponse(final HttpResponse httpResponse) throws Exception
    {
        httpResponse.getEntity().consumeContent();
        result = null;
    }
}
