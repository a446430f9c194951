package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.Channel;

import java.util.Comparator;

/**
 * Orders channels nearest first by comparing getDistance with Double.compare.
 */
final class NearbyDistanceComparator implements Comparator<Channel> {

    final NearbyListView listView;

    NearbyDistanceComparator(NearbyListView listView) {
        this.listView = listView;
    }

    @Override
    public final int compare(Channel object1, Channel object2) {
        // Double.compare puts NaN after every number and orders -0.0 before 0.0.
        return Double.compare(object1.getDistance(), object2.getDistance());
    }
}
