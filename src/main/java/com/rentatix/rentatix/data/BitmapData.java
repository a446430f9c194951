/*
 * Wraps a Bitmap, either passed in or decoded from the content URI of a picked-image Intent, and
 * turns it into a multipart body of PNG bytes named image.png.
 */
package com.rentatix.rentatix.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * An image held in memory, uploaded as PNG bytes.
 */
public final class BitmapData extends ContentPart {

    private final Bitmap bitmap;

    public BitmapData(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picked image of the intent; null when it cannot be read. */
    public BitmapData(final Context context, final Intent intent) {
        Bitmap b = null;
        try {
            // The intent's data URI is opened through the content resolver.
            final InputStream in = context.getContentResolver().openInputStream(intent.getData());
            // decodeStream returns null for data it cannot decode, so bitmap can end up null
            // without an exception.
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // no image
        }
        // Assigned once after the try, so the final field is set on every path.
        bitmap = b;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public AbstractContentBody toContentBody() {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the whole encoded image is held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Each call compresses the bitmap again; the part is always named image.png, whatever the
        // source.
        return new ByteArrayBody(bos.toByteArray(), "image.png");
    }
}
