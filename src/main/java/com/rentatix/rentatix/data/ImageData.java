/*
 * A base for upload parts backed by a file path. Subclasses fill path through the constructor or
 * by reading the DATA column of a media row found with query, and each must supply a thumbnail.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.FileBody;

/**
 * A picked media file, uploaded as a file part.
 */
public abstract class ImageData extends ContentPart {

    /**
     * Must be set before toContentBody runs.
     */
    protected String path;

    protected ImageData() {
    }

    protected ImageData(final String path) {
        this.path = path;
    }

    protected final Cursor query(final ContextWrapper scope, final Intent intent) {
        // Queries every column of the row behind the intent's data URI.
        final Cursor c = scope.getContentResolver().query(intent.getData(), null, null, null, null);
        // Moved to the first row so readCursor can read from it at once; the cursor is not closed
        // here, so closing it is left to the caller.
        c.moveToFirst();
        return c;
    }

    protected final void readCursor(final Cursor c) {
        // The path comes from the DATA column of the current row.
        path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    public abstract Bitmap createThumbnail();

    @Override
    public AbstractContentBody toContentBody() {
        // The file at path is read when the body is written, not here.
        return new FileBody(new File(path));
    }
}
