/*
 * Unpacks bundled archives onto external storage and reads files from the unpacked offline data.
 * extractResources unzips a raw resource into rentatixAssets only when its checksum differs from
 * the one saved in shared preferences, and it keeps the resulting directory for later calls.
 * extractOfflineData untars a stream into a temp folder, then unpacks a further tar only when the
 * signature file that came with it differs from the stored one. Both paths check every entry name
 * with resolveEntry. extractResources and the first step of extractOfflineData delete their partly
 * written directory when unpacking fails.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.rentatix.checksum.ResourceChecksum;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

/**
 * Utility class for extracting resources embedded in apk
 *
 *  If the data is not available on disk it uncompresses the data to the application external files directory.
 */

public final class ResourceExtractor {
    private final static Logger log = new Logger("res");

    /**
     * Set once a call finds a matching checksum or finishes extracting, and later calls return it
     * without rechecking. The write-check and unzip failure paths reset it to null so the next
     * call tries again.
     */
    private static File assetsDir = null;

    /**
     * Extract all resources from the apk so that they can be accessed.
     * Uncompresses the data to the application external files directory when the
     * compressed resources have changed since the last extraction.
     *
     * @note this method is thread-safe and handles being called multiple times.
     *
     * @param settings shared prefs in which the extraction state is persisted
     * @return path in which the resources were extracted
     * @throws IOException if the external files directory is not writable or extraction fails
     */
    public static synchronized File extractResources(Context ctx, SharedPreferences settings, int resId) throws IOException {
        if (assetsDir == null) {
            File externalFilesDir = ctx.getExternalFilesDir(null);
            long compressedChecksum;
            long previousCompressedChecksum;

            assetsDir = new File(externalFilesDir, "rentatixAssets");

            // The default is -1 when nothing has been saved yet, so a first run extracts unless
            // the computed checksum is itself -1.
            previousCompressedChecksum = settings.getLong("CompressedResourceChecksum", -1);
            compressedChecksum = new ResourceChecksum(ctx).computeFileChecksum("res/raw/rentatix_res.zip");

            if (compressedChecksum != previousCompressedChecksum) {
                /* The compressed resources have changed, so uncompress them again. */
                deleteRecursively(assetsDir);

                // Checked after the old tree is deleted, so an unwritable directory leaves no
                // assets and a null cache.
                if (!externalFilesDir.canWrite()) {
                    assetsDir = null;
                    throw new IOException("Unable to create external files directory");
                }

                ZipInputStream zin;
                try {
                    // unzipStream closes this stream in its own finally block, so it needs no
                    // close here.
                    zin = new ZipInputStream(new BufferedInputStream(ctx.getResources().openRawResource(resId)));
                    unzipStream(zin, assetsDir);
                } catch (IOException ex) {
                    // Removes whatever part of the tree was written before the error, so the next
                    // attempt starts from an empty directory.
                    deleteRecursively(assetsDir);
                    assetsDir = null;
                    throw ex;
                } catch (Exception ex) {
                    deleteRecursively(assetsDir);
                    assetsDir = null;
                    // Any other exception is rewrapped, keeping only its message, so callers only
                    // ever see IOException.
                    throw new IOException(ex.getMessage());
                }

                // The checksum is saved only after a complete unzip, so a failed extraction is
                // repeated on the next call.
                SharedPreferences.Editor e = settings.edit();
                e.putLong("CompressedResourceChecksum", compressedChecksum);
                PreferenceHelper.commit(e);
            }
        }

        return assetsDir;
    }

    /**
     * Extract a zip file
     *
     * @param zin zip stream
     * @param directory directory to extract the zip to
     */
    private static void unzipStream(ZipInputStream zin, File directory) throws IOException {
        directory.mkdir();
        try {
            ZipEntry ze;
            // getNextEntry positions the stream at that entry's data, so the inner loop reads just
            // this entry until read returns -1.
            while ((ze = zin.getNextEntry()) != null) {
                byte[] buf = new byte[4096];
                int read;

                // Resolved before anything is created, so a rejected name throws before any file
                // or folder exists for it.
                File file = resolveEntry(directory, ze.getName());
                if (ze.isDirectory()) {
                    file.mkdirs();
                } else {
                    // make sure directory is created
                    file.getParentFile().mkdirs();

                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        while ((read = zin.read(buf, 0, buf.length)) != -1) {
                            os.write(buf, 0, read);
                        }
                    } finally {
                        os.close();
                        // closeEntry runs even if writing fails; the outer finally then closes the
                        // whole stream, which unzipStream owns from here on.
                        zin.closeEntry();
                    }
                }
            }
        } finally {
            if (zin != null)
                try {
                    zin.close();
                } catch (IOException e) {}
        }
    }

    /**
     * Unpacks the offline data tar from fin into offlineData/temp. If the signature there differs
     * from offlineData/signature, it untars CpuFeatures.openBundle(tempDir) into offlineData and
     * moves the new signature into place, then deletes the temp folder.
     */
    public static void extractOfflineData(Context ctx, InputStream fin) throws IOException {
        File externalFilesDir = ctx.getExternalFilesDir(null);
        File offlineDataDir = new File(externalFilesDir, "offlineData");
        File tempDir = new File(offlineDataDir, "temp");

        try {
            TarInputStream tin = new TarInputStream(new BufferedInputStream(fin));
            untarStream(tin, tempDir);
        } catch (IOException ex) {
            deleteRecursively(tempDir);
            throw (ex);
        } catch (Exception ex) {
            deleteRecursively(tempDir);
            throw new IOException(ex.getMessage());
        }

        File sigFile = new File(offlineDataDir, "signature");
        File tempFile = new File(tempDir, "signature");
        // Example: on a first run offlineData/signature does not exist, so its length of 0 differs
        // from a non-empty new signature, filesEqual returns false and the bundle is unpacked.
        if (!filesEqual(sigFile, tempFile)) {
            TarInputStream tin = new TarInputStream(CpuFeatures.openBundle(tempDir));
            untarStream(tin, offlineDataDir);

            sigFile.delete();
            // Reached only after the untar succeeds, so a failed unpack leaves the stored
            // signature unchanged and the next call, seeing the mismatch again, retries.
            tempFile.renameTo(sigFile);
        }

        deleteRecursively(tempDir);
    }

    /**
     * Writes each tar entry under directory and closes tin on success or error. The read loop
     * relies on read returning -1 at the end of the current entry, so no closeEntry is called.
     */
    private static void untarStream(TarInputStream tin, File directory) throws IOException {
        directory.mkdir();
        try {
            TarEntry te;
            while ((te = tin.getNextEntry()) != null) {
                byte[] buf = new byte[4096];
                int read;

                File file = resolveEntry(directory, te.getName());
                if (te.isDirectory()) {
                    file.mkdirs();
                } else {
                    // make sure directory is created
                    file.getParentFile().mkdirs();

                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        while ((read = tin.read(buf, 0, buf.length)) != -1) {
                            os.write(buf, 0, read);
                        }
                    } finally {
                        os.close();
                    }
                }
            }
        } finally {
            if (tin != null)
                try {
                    tin.close();
                } catch (IOException e) {}
        }
    }

    /**
     * Maps an archive entry name to a file under directory, comparing canonical paths so that ..
     * segments and symbolic links are resolved first. Example: with directory /d, entry ../x
     * resolves to /x and throws, while a/b resolves to /d/a/b and is returned.
     */
    private static File resolveEntry(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Adding the separator stops a sibling such as /dx from passing as inside /d. An entry
        // that resolves to the directory itself is allowed.
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Archive entry outside target directory: " + name);
        }
        return file;
    }

    /**
     * Compares two files byte by byte. A missing or unreadable file makes the result false.
     */
    private static boolean filesEqual(File lhs, File rhs) {
        // Unequal lengths settle the answer without opening either file, so the loop below only
        // needs to watch for the end of lhs.
        if (lhs.length() != rhs.length()) {
            return false;
        }

        InputStream is1 = null;
        InputStream is2 = null;
        try {
            int data1, data2;
            is1 = new BufferedInputStream(new FileInputStream(lhs));
            is2 = new BufferedInputStream(new FileInputStream(rhs));
            do {
                data1 = is1.read();
                if (data1 == -1) {
                    break;
                }
                data2 = is2.read();
            } while (data1 == data2);

            // The loop stops at the first differing byte, leaving data1 not -1, or when lhs ends
            // with every byte matched, and equal lengths mean rhs ended too. Example: files ABC
            // and ABD stop at the third byte and return false.
            return (data1 == -1);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (is1 != null) {
                try { is1.close(); } catch (IOException e) {}
            }
            if (is2 != null) {
                try { is2.close(); } catch (IOException e) {}
            }
        }
    }

    public static File getOfflineDataDir(Context ctx) {
        File externalFilesDir = ctx.getExternalFilesDir(null);
        return new File(externalFilesDir, "offlineData");
    }

    public static File getDataJsonFile(File offlineDataDir) {
        return new File(offlineDataDir, "data.json");
    }

    public static void deleteDataJson(File offlineDataDir) {
        new File(offlineDataDir, "data.json").delete();
    }

    public static String getOverlayPath(File offlineDataDir, String assetId) {
        File overlayDir = new File(offlineDataDir, "overlay-data");
        File file = new File(overlayDir, assetId);

        // Null means no overlay exists for assetId, which lets callers test for it without opening
        // the file.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Reads the whole overlay file into memory in 2048-byte chunks. A missing file raises
     * FileNotFoundException, which the IOException handler catches, so the caller gets null.
     */
    public static byte[] readOverlayData(File offlineDataDir, String assetId) {
        File overlayDir = new File(offlineDataDir, "overlay-data");
        File file = new File(overlayDir, assetId);

        ByteArrayOutputStream os = null;
        InputStream is = null;
        byte[] bytes = null;
        try {
            os = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int bytesRead;
            while (-1 != (bytesRead = is.read(buffer))) {
                os.write(buffer, 0, bytesRead);
            }
            bytes = os.toByteArray();
        } catch (IOException e) {
            // bytes stays null
        } finally {
            if (os != null) {
                try { os.close(); } catch (IOException e) {}
            }
            if (is != null) {
                try { is.close(); } catch (IOException e) {}
            }
        }

        return bytes;
    }

    /**
     * Deletes a directory tree depth first. Returns true when file is already absent and false for
     * null, and stops at the first child that cannot be deleted, leaving the rest in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) return false;
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            String[] list = file.list();
            // list returns null when the directory cannot be read; the delete below then returns
            // false on a non-empty directory instead of throwing.
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    File subFile = new File(file, list[i]);
                    if (subFile.isDirectory() ? !deleteRecursively(subFile) : !subFile.delete()) {
                        return false;
                    }
                }
            }

            return file.delete();
        }
        return false;
    }
}
