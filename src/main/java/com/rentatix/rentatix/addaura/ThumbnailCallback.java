package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;

import com.rentatix.rentatix.ui.BitmapCallback;

/**
 * Callback that sets the thumbnail image when loaded.
 */
final class ThumbnailCallback implements BitmapCallback {

    /**
     * The enclosing adapter.
     */
    private final VideoResultAdapter owner;

    /**
     * The video metadata object to update.
     */
    private final VideoMetadata video;

    /**
     * Creates callback that updates the given video with a bitmap.
     *
     * @param owner enclosing adapter
     * @param video video to update
     */
    ThumbnailCallback(final VideoResultAdapter owner, final VideoMetadata video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        // The bitmap is kept on the metadata object, not on the view, so a recycled row cannot
        // show another video's thumbnail.
        video.setThumbnail(bitmap);
        owner.notifyDataSetChanged();
    }
}
