/*
 * Jackson type token that keeps the generic List<Channel> type at runtime.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class ChannelListType extends TypeReference<List<Channel>> {
    
}
