/*
 * Contract for anything that wants each new RentatixBrowsingState passed to
 * onBrowsingStateChanged.
 */
package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.RentatixBrowsingState;

/**
 * Hears the browsing state of the tracking screen.
 */
public interface BrowsingStateListener {
    void onBrowsingStateChanged(RentatixBrowsingState state);
}
