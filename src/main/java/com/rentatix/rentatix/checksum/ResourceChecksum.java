/*
 * Checks that the app's resources match the values recorded in the raw checksum resource. verify
 * looks up the generated R$string and R$color classes by reflection, then verifyChecksums reads
 * the resource line by line; each line's number is decoded by a 32-bit left rotation and an XOR
 * with a running key. The first six lines fill a small table of section lengths and the key, and
 * every later line is compared with a value computed live: an Adler-32 of a string, an unsigned
 * colour value, an Adler-32 of a bundled file, or a file length. Any malformed line, mismatch,
 * read error or wrong line count makes verify return false.
 */
package com.rentatix.rentatix.checksum;

import android.content.Context;
import android.content.res.Resources;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * Utility that checks whether applied resources are exactly the expected ones.
 *
 * The resources needing consistency checks are: <li>the advertised
 * checksum+length of the bundled files <li>the string resources
 * <li>the colour values of the colour resources
 *
 * Call verify(); a true result means that all checked resources match.
 */

public final class ResourceChecksum
{
    // A checksum file line: "<name>|<shift digit><encoded checksum>"
    private static final Pattern CHECKSUM_LINE = Pattern.compile("([a-zA-Z0-9\\_/\\.-]+)\\|([0-9]{2,})");

    private final Logger log;
    private final Context context;
    /**
     * One Adler32 instance is shared by the string and file helpers, each of which resets it
     * before use.
     */
    private final Checksum checksum;
    private int fileCount, stringCount, colorCount, lengthCount;

    private Class<?> stringClass, colorClass;

    public ResourceChecksum(final Context context)
    {
    	log = new Logger("chksum");
    	checksum = new Adler32();
        fileCount = 0;
        stringCount = 0;
        colorCount = 0;
        lengthCount = 0;
        stringClass = null;
        colorClass = null;

        this.context = context;
    }

    public boolean verify()
    {
        try
        {
            // Either class missing makes the check fail before any line is read.
            stringClass = Class.forName(context.getPackageName() + ".R$string");
        }
        catch(final ClassNotFoundException ex)
        {
            return false;
        }

        try
        {
            colorClass = Class.forName(context.getPackageName() + ".R$color");
        }
        catch(final ClassNotFoundException ex)
        {
            return false;
        }

        final boolean valid = verifyChecksums(R.raw.rentatix_checksums);

        return valid;
    }

    private boolean verifyChecksums(final int idResChecksums)
    {
        final InputStream inptChecksums = context.getResources()
                .openRawResource(idResChecksums);
        final DataInputStream inptDataChecksums = new DataInputStream(
                inptChecksums);
        final BufferedReader br = new BufferedReader(new InputStreamReader(
                inptDataChecksums));

        // The first section holds, XOR-encoded, the number of entries of each
        // following section and the seed of the rotating checksum
        final int sectionReference = 0; // a reference section is always at zero
        final int sectionStrings = sectionReference + 1;
        final int sectionColors = sectionStrings + 1;
        final int sectionFiles = sectionColors + 1;
        final int sectionLengths = sectionFiles + 1;
        final int sectionTotals = sectionLengths + 1;
        // Indexes 0 to sectionTotals receive the six reference lines; index 0 ends up as the count
        // of lines after them.
        final int[] sectionLengthsAndTotals = new int[2 + sectionTotals];

        // Seed value for the rotating checksum
        sectionLengthsAndTotals[sectionTotals] = 1655291257;

        // Read the checksums values and compare them with the ones applied in
        // the resources
        int section = sectionReference;
        int checksumNo = 0;
        int sectionEnd = sectionTotals + 1;

        try
        {
            String line;
            while (null != (line = br.readLine()))
            {
                final Matcher match = CHECKSUM_LINE.matcher(line);
                // One malformed line fails the whole check.
                if (!match.matches())
                {
                    return false;
                }

                // Read the line, split into name and checksum
                final String name = match.group(1);
                final String chkString = match.group(2);

                // Read the rotating checksum
                final long prevChecksum = sectionLengthsAndTotals[sectionTotals];
                // recalculate the correct rotating checksum and the current chksum
                final int shift = Integer.parseInt(chkString.substring(0, 1));
                // The regex needs at least two digits, so the first is always present; a shift of
                // 0 is thrown and caught below as a failure.
                if (shift == 0)
                    throw new InvalidAlgorithmParameterException(
                        "Read invalid shift value of 0");

                final long current = Long.parseLong(chkString.substring(1));
                // A rotate left within 32 bits; for example, shift 1 on 0x80000001 gives
                // (0x100000002 masked to 2) | 1 = 3.
                final long checksum = (current << shift & 0xffffffffL)
                        | (current >>> (32 - shift));
                final long checksumRotating = checksum ^ prevChecksum;

                // Reference lines XOR into the table; when the line at index sectionTotals is
                // decoded, its slot becomes that line's rotated value, which is the key for every
                // later line.
                if (section == sectionReference)
                {
                    // reference entries are decoded into the array, by index
                    sectionLengthsAndTotals[checksumNo] ^= (int) checksumRotating;
                }
                else
                {
                    long chkVal = 0;
                    switch (section)
                    {
                    case sectionFiles:
                        chkVal = computeFileChecksum(name);
                        break;

                    case sectionLengths:
                        chkVal = computeFileLength(name);
                        break;

                    case sectionStrings:
                        chkVal = computeStringChecksum(name);
                        break;

                    case sectionColors:
                        chkVal = computeColorChecksum(name);
                        break;

                    // Lines in any other section compare against 0.
                    default:
                    }

                    // Check if the checksums are correct
                    if (checksumRotating != chkVal)
                        return false;
                }

                checksumNo++;
                // Moving to the next section adds that section's decoded length from the table.
                if (checksumNo == sectionEnd)
                {
                    section++;
                    sectionEnd += sectionLengthsAndTotals[section];
                }

            }
        }
        catch (final IOException e)
        {
            return false;
        }
        catch (final InvalidAlgorithmParameterException e)
        {
            return false;
        }
        finally
        {
            try
            {
                br.close();
            }
            catch (final IOException e)
            {
            }
        }

        // An empty file leaves checksumNo at 0 and fails here, as do extra or missing lines.
        if (checksumNo != sectionLengthsAndTotals[sectionReference] + sectionTotals + 1)
        {
            return false;
        }

        return (true);
    }

    public long computeFileChecksum(final String filename)
    {
        fileCount++;
        // Reset first so the value covers only this file.
        checksum.reset();
        final InputStream inputStream = context.getClassLoader()
                .getResourceAsStream(filename);
        final byte[] buffer = new byte[1024];
        // A missing resource gives -1 rather than an exception.
        if (null == inputStream)
        {
            return (-1);
        }
        try
        {
            int length;
            // Reading stops on end of stream (-1) or a read of 0 bytes.
            while (0 < (length = inputStream.read(buffer)))
                checksum.update(buffer, 0, length);

        }
        catch (final IOException ex)
        {
            return (-1);
        }

        return (checksum.getValue());
    }

    private long computeFileLength(final String filename)
    {
        lengthCount++;
        final InputStream inputStream = context.getClassLoader()
                .getResourceAsStream(filename);
        // The length is an int byte count, returned as long for comparison.
        int total = 0;
        final byte[] buffer = new byte[1024];
        if (null != inputStream)
        {

            try
            {
                int length;
                while (0 < (length = inputStream.read(buffer)))
                    total += length;
            }
            catch (final IOException ex)
            {
                return (-1);
            }
        }
        else
        {
            return -1;
        }
        return (total);
    }

    private long computeStringChecksum(final String valName)
    {
        stringCount++;
        checksum.reset();
        final int nStringId;
        try
        {
            nStringId = getResourceId(valName, stringClass);
        }
        catch(final NoSuchFieldException e)
        {
            return -1;
        }

        String stringValue;
        try
        {
            stringValue = context.getResources().getString(nStringId);
        }
        catch (final Resources.NotFoundException e)
        {
            return -1;
        }

        // A real newline becomes the two characters backslash and n before hashing, so the
        // recorded checksum must be over that form.
        stringValue = stringValue.replace("\n", "\\n");
        try
        {
            // The Adler-32 covers the UTF-8 bytes of the string.
            final byte[] buffer = stringValue.getBytes("UTF8");
            checksum.update(buffer, 0, buffer.length);
        }
        catch(final UnsupportedEncodingException ex)
        {
            return -1;
        }

        return checksum.getValue();
    }

    private long computeColorChecksum(final String resourceName)
    {
    	int nColor;

    	colorCount++;

    	try
        {
            nColor = getResourceId(resourceName, colorClass);
        }
        catch(final NoSuchFieldException e)
        {
            return -1;
        }

    	try
        {
            // The id is reused to hold the resolved ARGB colour.
            nColor = context.getResources().getColor(nColor);
        }
        catch (final Resources.NotFoundException e)
        {
            return -1;
        }

    	// Converts the signed int to its unsigned value; for example, 0xFF000000 (-16777216)
    	// becomes 4278190080.
    	return Long.parseLong(Integer.toHexString(nColor), 16);
    }

    private int getResourceId(final String resName, final Class<?> resClass) throws NoSuchFieldException
    {
        try
        {
            // Resource ids are static int fields of the generated R class, so the object passed to
            // getInt is ignored.
            final Field idField = resClass.getDeclaredField(resName);
            try
            {
                return idField.getInt(resClass);
            }
            catch (final IllegalArgumentException ex0)
            {
            }
            catch (final IllegalAccessException ex1)
            {
            }
        }
        catch (final SecurityException ex)
        {
        }
        catch (final NoSuchFieldException ex)
        {
            throw ex;
        }

        // Access or security failures fall through to a new NoSuchFieldException, so callers treat
        // every lookup failure as a missing resource and return -1.
        throw new NoSuchFieldException();
    }
}
