/*
 * Serves files for content URIs, read-only, from a directory unpacked from a raw resource, for the
 * help WebViews. onCreate publishes the URI base in the static contentAuthority, which the help
 * activities put in front of page paths. openFile extracts the resources on first use, then
 * resolves the URI path under that directory and refuses anything that resolves outside it. Query,
 * insert, update, delete and getType each throw UnsupportedOperationException.
 */
package com.rentatix.rentatix.help;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.ResourceExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalFileContentProvider extends ContentProvider {
    static public String contentAuthority;

    private File extractedDir = null;

    @Override
    public boolean onCreate() {
        contentAuthority = "content://" + getContext().getPackageName() + ".local";
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Extraction runs only while extractedDir is null; if it fails, the IOException surfaces
        // as FileNotFoundException and extractedDir stays null, so the next call tries again.
        if (extractedDir == null)
        {
            try
            {
                extractedDir = ResourceExtractor.extractResources(getContext(),
                        DataManager.getInstance().getPreferences(), R.raw.rentatix_res);
            }
            catch (IOException e)
            {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        File file = new File(extractedDir, uri.getPath());
        String basePath;
        String filePath;
        try
        {
            basePath = extractedDir.getCanonicalPath();
            filePath = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
        // The trailing separator keeps a sibling such as "/x/res2" from passing as inside
        // "/x/res"; a path resolving to the base directory itself is refused too.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.startsWith(basePrefix))
        {
            throw new FileNotFoundException(uri.toString());
        }
        // Opens the canonical path that was just checked; the mode argument is ignored.
        file = new File(filePath);

        ParcelFileDescriptor parcelFile = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return parcelFile;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

}
