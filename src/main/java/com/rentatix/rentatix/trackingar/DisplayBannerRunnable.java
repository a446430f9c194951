package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.DataManager;

/**
 * Display the banner (in the UI thread).
 */
final class DisplayBannerRunnable implements Runnable {
    final GameViewCallback owner;
    final int bannerType;

    /**
     * Construct a {@code DisplayBannerRunnable}.
     * @param owner The game view callback.
     * @param bannerType The type of banner (hockey/football).
     */
    DisplayBannerRunnable(final GameViewCallback owner, final int bannerType) {
        this.owner = owner;
        this.bannerType = bannerType;
    }

    @Override
    public void run() {
        // Banners are ignored while the game is finished.
        if (!owner.activity.trackingHelper.isFinished()) {
            // This hides any end screen right away, and the pending delayed hide is then cancelled
            // so it cannot run a second time.
            owner.bannerRunnable.run();
            DataManager.getInstance().getHandler().removeCallbacks(owner.bannerRunnable);
            owner.showBanner(bannerType);
        }
    }
}
