/*
 * Jackson-bound search listing: six lists of channel id strings and a map of channels keyed by
 * string. The annotations bind the JSON names forOwner, mostPopular and mostRecent to the fields
 * my, popular and recent.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.BaseListener;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChannelListing extends BaseListener {

    public List<String> subscribed;
    public List<String> recommended;
    @JsonProperty(value = "forOwner")
    public List<String> my;
    public List<String> nearby;
    @JsonProperty(value = "mostPopular")
    public List<String> popular;
    @JsonProperty(value = "mostRecent")
    public List<String> recent;
    public Map<String, Channel> channels;
    
}
