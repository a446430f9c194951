/*
 * Single-method listener. ImageLoadListener calls it after it has put the decoded bitmap into its
 * view.
 */
package com.rentatix.rentatix.ui;

import android.graphics.Bitmap;

/**
 * Told the bitmap that an URLLoadingImageView has loaded.
 */
public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
