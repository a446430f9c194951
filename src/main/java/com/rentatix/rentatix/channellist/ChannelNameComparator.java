package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.Channel;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders channels by getChannelName using the default-locale Collator, so ordering follows locale rules
 * rather than raw char codes.
 */
final class ChannelNameComparator implements Comparator<Channel> {

    private final Collator collator;
    final MyChannelsListView listView;

    ChannelNameComparator(MyChannelsListView listView) {
        this.listView = listView;
        this.collator = Collator.getInstance();
    }

    @Override
    public final int compare(Channel object1, Channel object2) {
        return collator.compare(object1.getChannelName(), object2.getChannelName());
    }
}
