package com.rentatix.rentatix.addaura;

import android.net.Uri;
import android.util.Base64;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Generates URLs for shared Rentatix links.
 */
public final class SharedUrlBuilder {

    // __________ Fields __________

    /** The logger. */
    private static final Logger sharedUrlKey = new Logger("sharedUrl");

    /**
     * Scheme of the link data that is encoded into the shared link.
     */
    private final String scheme;

    /**
     * Specifies the host name to the shared link landing page.
     */
    private final String host;

    /**
     * Creates a generator with the given scheme and host.
     *
     * @param scheme scheme of the encoded link data
     * @param host host name of the landing page
     */
    public SharedUrlBuilder(final String scheme, final String host) {
        this.scheme = scheme;
        this.host = host;
    }

    /**
     * Produces the actual link from the given link data.
     *
     * @param linkData data to send to the host
     * @return complete shared link, or null if it could not be built
     */
    private URL buildUrl(final String linkData) {
        // The link data is encoded with the platform default charset, and NO_WRAP keeps the whole
        // encoding on one line, as one path segment of the URL.
        final String encodedData = Base64.encodeToString(linkData.getBytes(), Base64.NO_WRAP);
        final String url = "http://" + host + "/" + encodedData;
        URL retVal;
        try {
            retVal = new URL(url);
        } catch (MalformedURLException e) {
            // A host that does not form a valid URL yields null, so callers must check the result.
            retVal = null;
        }
        return retVal;
    }

    // ****************** Basic link generation handling **********************

    /**
     * Extracts the URI from an encoded shared URI.
     *
     * @param sharedUri encoded uri extracted from the landing page
     * @return a parsed URI object to be used in subsequent processing
     */
    public static Uri decodeSharedUri(final String sharedUri) throws RentatixNumberedException {
        try {
            // Invalid Base64 raises IllegalArgumentException, which becomes the numbered
            // shared-link failure error; the decoded bytes use the default charset.
            final String rawUri = new String(Base64.decode(sharedUri, Base64.NO_WRAP));
            final Uri retVal = Uri.parse(rawUri);
            return retVal;
        } catch (IllegalArgumentException e) {
            throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
        }
    }

    /**
     * Generates a shareable URL for subscribing to a channel. The link is
     * composed of the scheme supplied on construction, followed by an action
     * specifier in the query string.
     *
     * @param channelId id of the channel to be subscribed to
     * @return URL that can be shared with others
     */
    public URL subscribeUrl(final String channelId) {
        final String url = scheme + "://?channelid=" + channelId + "&action=subscribe";
        return buildUrl(url);
    }

}
