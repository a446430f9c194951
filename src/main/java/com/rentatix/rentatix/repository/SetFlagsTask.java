/*
 * Hands a raw Iterable of channel ids and one ChannelFlags value to the repository's
 * ChannelManager.writeRankings. The boolean it returns, or the database-error string resource on
 * any exception, goes to callback when one is set.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;

/**
 * Writes rankings for the given ids and flags; callback is always null, so the result is dropped.
 */
final class SetFlagsTask implements Runnable {

    final Repository repository;
    final Iterable items;
    final ChannelFlags flags;
    final RequestCallback callback;

    SetFlagsTask(Repository repository, Iterable channelIds, ChannelFlags flags) {
        this.repository = repository;
        this.items = channelIds;
        this.flags = flags;
        this.callback = null;
    }
    
    /**
     * Exceptions are caught and ignored because the callback is always null.
     */
    @Override
    public final void run() {
        try {
            // items is passed through exactly as the constructor got it, with no copy and no type
            // check, so its contents are whatever the caller supplied.
            boolean value = repository.channelManager.writeRankings(items, flags);
            if (null != callback) {
                callback.onResult(value);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }

}
