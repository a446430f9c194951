/*
 * GET request that streams the response body into a uniquely named file in a tmp folder on
 * external storage and makes the file's absolute path its result.
 */
package com.rentatix.rentatix.network;

import android.os.Environment;
import android.os.SystemClock;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.ResourceExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;

public final class FileDownloadRequest
        extends BaseRequest<String>
{
    private String fileName;
    /**
     * Shared by all instances; it is null until the first response is handled.
     */
    private static File cacheDir;
    private static final Logger log = new Logger("downFR");

    public FileDownloadRequest(String url, String fileName)
    {
        super(url, false);
        this.fileName = fileName;
    }

    @Override
    public final void handleResponse(final HttpResponse response) throws Exception
    {
        FileOutputStream fileOutputStream = null;
        try {
            // On first use the folder is deleted recursively and then recreated, so older files
            // are cleared once for as long as this class stays loaded.
            if (cacheDir == null) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
                ResourceExtractor.deleteRecursively(cacheDir);
                cacheDir.mkdir();
            }
            // An uptime suffix keeps names apart, e.g. "poster" becomes "poster_123456".
            final String uniqueName = fileName + "_" + SystemClock.uptimeMillis();
            File file = new File(cacheDir, uniqueName);
            fileOutputStream = new FileOutputStream(file);
            final InputStream inputStream = response.getEntity().getContent();
            byte[] dataChunk = new byte[1024];
            int bytesRead;
            // Copies in 1024-byte chunks until read reports end of stream, and writes only the
            // bytes actually read.
            while ((bytesRead = inputStream.read(dataChunk)) > 0) {
                fileOutputStream.write(dataChunk, 0, bytesRead);
            }
            result = file.getAbsolutePath();
        }
        catch (MalformedURLException e) {
            // The result stays unset on failure.
        }
        catch (IOException e) {
            // The result stays unset on failure.
        } finally {
            // The stream is closed on every path; an IOException thrown by close itself propagates
            // to the caller.
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
