/*
 * POST request that reads the response body through HttpUtils as a string and parses it into a
 * JSONObject result; text that is not a JSON object makes the constructor throw JSONException,
 * which handleResponse passes on.
 */
package com.rentatix.rentatix.network;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.HttpUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class JsonObjectRequest
        extends BaseRequest<JSONObject>
{
    private final Logger log;

    public JsonObjectRequest(String url)
    {
        super(url);
        this.log = new Logger("ServerCalls");
    }

    @Override
    public final void handleResponse(final HttpResponse httpResponse) throws Exception
    {
        final InputStream input = HttpUtils.getResponseStream(httpResponse);
        final String responseEntityString = HttpUtils.readString(input);
        result = new JSONObject(responseEntityString);
    }
}
