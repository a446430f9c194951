package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.Channel;

import java.util.Comparator;

/**
 * Orders channels by recommended rank, highest first, and breaks ties by distance, nearest first.
 */
final class RecommendedRankComparator implements Comparator<Channel> {

    final RecommendedListView listView;

    RecommendedRankComparator(RecommendedListView listView) {
        this.listView = listView;
    }

    @Override
    public final int compare(Channel object1, Channel object2) {
        // Ranks 5 and 3 give 3 - 5 = -2, so the rank-5 channel comes first. Equal ranks fall back
        // to Double.compare on distance.
        return object1.getRankRecommended() == object2.getRankRecommended() ? Double.compare(
                object1.getDistance(), object2.getDistance()) : object2.getRankRecommended()
                - object1.getRankRecommended();
    }
}
