/*
 * Relays one stored channel to a listener's onChannelAdded; the target passed to accept must
 * implement ChannelListener, otherwise the cast throws ClassCastException.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class ChannelAddCallback implements TargetCallback {

    final ChannelManager manager;
    final Channel channel;

    ChannelAddCallback(ChannelManager manager, Channel channel) {
        this.manager = manager;
        this.channel = channel;
    }
    
    @Override
    public final void accept(Object target) {
        ((ChannelListener) target).onChannelAdded(channel);
    }

}
