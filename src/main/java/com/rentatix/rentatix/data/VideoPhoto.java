/*
 * Describes a video picked through an Intent or given by path. The Intent constructor reads the
 * MediaStore row through readCursor and turns the RESOLUTION column into an aspect ratio.
 * createThumbnail builds and caches a micro thumbnail. copyToTempFile copies the file into a tmp
 * folder on external storage and returns the new path. isLargeFile and isVideoFile classify the
 * file by its size and by the MIME type mapped from its extension.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class VideoPhoto extends ImageData {

    private Bitmap thumbnail;
    /**
     * A value of -1 means unknown. It stays -1 for the path constructor and when the resolution is
     * missing or malformed.
     */
    private double aspectRatio = -1;

    public VideoPhoto(final ContextWrapper activityScope, final Intent intent) {
        Cursor c = query(activityScope, intent);
        super.readCursor(c);

        //Load aspect ratio
        int index = c.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
        if (index >= 0) {
            // The resolution has the form "wxh". For example, "1920x1080" gives 1080 / 1920 =
            // 0.5625, so the ratio is height over width.
            String res = c.getString(index); // in wxh
            String[] wh = res != null ? res.split("x") : new String[0];
            if (wh.length >= 2) {
                try {
                    // The division is done in double, so a width of 0 yields Infinity, or NaN if
                    // the height is also 0, instead of throwing.
                    int width = Integer.parseInt(wh[0]);
                    this.aspectRatio = (double) Integer.parseInt(wh[1]) / width;
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }
    }

    public VideoPhoto(final String path) {
        super(path);

    }

    @Override
    public Bitmap createThumbnail() {
        // The thumbnail is cached after the first success. createVideoThumbnail returns null on
        // failure, so a failed attempt is retried on the next call.
        if (this.thumbnail == null) {
            this.thumbnail = ThumbnailUtils.createVideoThumbnail(this.path, MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        return this.thumbnail;
    }

    public double getAspectRatio() {
        return this.aspectRatio;
    }

    public String copyToTempFile(final String tmpName) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        // mkdir creates only the last directory, and its result is not checked. A failure shows up
        // later when the output stream is opened.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        File destFile = new File(dir, tmpName);
        try {
            source = new FileInputStream(this.path).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in the finally block, whether or not the copy threw.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        return destFile.getAbsolutePath();
    }

    public boolean isLargeFile() {
        File file = new File(this.path);
        // The limit is 10 MiB, which is 10,485,760 bytes. A missing file has length 0 and is not
        // large.
        return file.length() > 10 * 1024 * 1024;
    }

    public boolean isVideoFile() {
        // The extension is the text after the last dot, lowercased. A path without a dot uses the
        // whole path. An unknown extension maps to null, which matches none of the listed types.
        final String[] split = this.path.split("\\.");
        String ext = split[split.length - 1].toLowerCase();

        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return "video/mp4".equals(type) || "video/3gpp".equals(type)
        || "video/mpeg".equals(type) || "video/m4v".equals(type)
        || "video/x-ms-wmv".equals(type);
    }

}
