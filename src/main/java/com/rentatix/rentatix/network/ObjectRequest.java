/*
 * POST request that has a Jackson ObjectMapper read the response stream directly into an instance
 * of the given BaseListener subtype, which becomes the result; mapping errors propagate out of
 * handleResponse.
 */
package com.rentatix.rentatix.network;

import org.apache.http.HttpResponse;
import org.codehaus.jackson.map.ObjectMapper;

import com.rentatix.rentatix.interfaces.BaseListener;

public final class ObjectRequest
        extends BaseRequest<Object>
{
    private final ObjectMapper mapper;
    private final Class<? extends BaseListener> type;

    public ObjectRequest(String url, ObjectMapper mapper, Class<? extends BaseListener> type)
    {
        super(url);
        this.mapper = mapper;
        this.type = type;
    }

    @Override
    public final void handleResponse(HttpResponse response) throws Exception
    {
        result = mapper.readValue(response.getEntity().getContent(), type);
    }
}
