/*
 * Wraps one channel for a listener; accept casts the target to ChannelListener and calls its
 * onChannelRemoved method with that channel, so other target types throw.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class ChannelUpdateCallback implements TargetCallback {

    final ChannelManager manager;
    final Channel channel;

    ChannelUpdateCallback(ChannelManager manager, Channel channel) {
        this.manager = manager;
        this.channel = channel;
    }
    
    @Override
    public final void accept(Object target) {
        ((ChannelListener) target).onChannelRemoved(channel);
    }

}
