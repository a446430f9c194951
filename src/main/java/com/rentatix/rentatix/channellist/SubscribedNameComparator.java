package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.Channel;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders subscribed channels by getChannelName with the default-locale Collator, the same rule as the
 * channel list.
 */
final class SubscribedNameComparator implements Comparator<Channel> {

    private final Collator collator;
    final SubscribedListView listView;

    SubscribedNameComparator(SubscribedListView listView) {
        this.listView = listView;
        this.collator = Collator.getInstance();
    }

    @Override
    public final int compare(Channel object1, Channel object2) {
        return collator.compare(object1.getChannelName(), object2.getChannelName());
    }
}
