/*
 * Static helper with no instances that returns a resized copy of a bitmap wrapped in a drawable.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scales a bitmap into a drawable of the given size; null for no bitmap.
 */
public final class DrawableScaler {

    private DrawableScaler() {
    }

    public static Drawable scale(Context context, Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        // createScaledBitmap throws for a width or height of zero or less. filter true smooths the
        // result when scaling. The context's resources give the drawable the screen density.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, filter));
    }
}
