/*
 * Static helpers for HTTP data. createRequest builds a GET, which puts the params into the URL
 * through buildUrl, or a POST. The POST carries a multipart body, a form-encoded body or a gzipped
 * form body. buildUrl and the form body both go through formEncode, which escapes with urlEncode
 * and percentEncode. The class also builds the User-Agent and Accept-Language values and reads
 * response streams into strings or bytes.
 */
package com.rentatix.rentatix.data;

import android.net.Uri;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Static utility methods for http data handling
 */
public final class HttpUtils {

	private static final Logger log = new Logger("dutils");

	/** opens an inputStream for content from a URL, should supply a valid 200 response. */
	public static InputStream getResponseStream(HttpResponse response) throws IOException {
		return response.getEntity().getContent();
	}
	
	/**
	 * Create an HttpUriRequest object for given data, containing 
	 * all available content and parameter from supplied args 
	 * 
	 * @param url
	 * @param params
	 * @param contentParts
	 * @param send using HttpPost  
	 * @param gzip the request
	 * @return HttpPost or HttpGet
	 */
	public static HttpUriRequest createRequest(String url, 
			Map<String,List<String>> params, 
			Map<String,ContentPart> contentParts, 
			boolean send, 
			boolean gzip) {
		
		// params must not be null on either path, because POST calls entrySet on it and buildUrl
		// calls putAll with it.
		HttpUriRequest request = (send) ? new HttpPost(url) : new HttpGet(buildUrl(url, params));
		if (send) {
			final HttpPost post = (HttpPost) request;
			final Collection<Entry<String,List<String>>> params2 = params.entrySet();
			// When content parts are present the body is multipart, and the params become extra
			// string parts in it.
			if (contentParts != null && !contentParts.isEmpty()) {
				final MultipartEntity entity = new MultipartEntity();
				addParts(contentParts, entity);
				if (params2 != null) {
					addStringParts(params2, entity);
				}
				post.setEntity(entity);
			} else if (params2 != null && !params2.isEmpty()) {
				post.setHeader("Content-Type", "application/x-www-form-urlencoded");
				if (gzip) {
					try {
						HttpEntity entity = gzipFormEntity(params2);
						post.setEntity(entity);
						post.setHeader("Content-Encoding", "gzip");
					}
					catch (IOException e) {
						log.e("Couldn't compress post entity for ");
						// Fall back to uncompressed message
						gzip = false;
					}
				}
				if (!gzip) {
					try {
						post.setEntity(new StringEntity(formEncode(params2), "UTF-8"));
					} catch (IllegalArgumentException err) {
						// Unlikely error: UTF-8 is always present on Android
					}
				}
			}
		}
		
		return request;
	}
	
	/**
	 * Build the User-Agent header for the http client.  
	 * @return the User-Agent header string
	 */
	public static String getUserAgent() {
    	// Example: appName "My App" with version "2.0" gives "My%20App/2.0".
    	final String app = urlEncode(AppConfig.appName) + "/" + AppConfig.version;
    	final String sdk = urlEncode("RentatixKit") + "/1.2.14";
		
    	final String android = System.getProperty("http.agent");
    	final int firstSpace = android.indexOf(" ");
    	// Drops the platform's first token, the text before the first space, and keeps the rest,
    	// which starts with that space.
    	final String userAgent = app + " " + android.substring(firstSpace) + " " + sdk;
    	
    	log.d("User-Agent %s", userAgent);
    	
    	return userAgent;
	}
	
	/**
	 * Build the Accept-Language header for the http client.  
	 * @return the Accept-Language header value 
	 */
	public static String getAcceptLanguage() {
		 // Example: locale en_US gives "en-US, en;q=0.8"; a locale with no country gives just
		 // "en".
		 final Locale locale = Locale.getDefault();
		 String languageTag = locale.getLanguage();
		 if (!"".equals(locale.getCountry())) {
			 final String lang = languageTag;
			 languageTag = lang + "-" + locale.getCountry() + ", " + lang + ";q=0.8";
		 }
		 return languageTag;
	}
	
	private static String urlEncode(final String s)	{
		
		if (s == null || "".equals(s)) {
			return "";
		}

		// Characters in this set stay as they are, and everything else becomes UTF-8 percent
		// escapes, so "a b" becomes "a%20b" rather than "a+b".
		final String okChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()";
		final int len = s.length();
		final StringBuilder encoded = new StringBuilder(len * 3);

		try {
			for (int i = 0; i < len; i++) {
				final String c = s.substring(i, i + 1);
				if (okChars.indexOf(c) == -1) {
					final byte[] utf8Encoded = c.getBytes("utf-8");
					encoded.append(percentEncode(utf8Encoded));
				} else {
					encoded.append(c);
				}
			}
			return encoded.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when UTF-8 encoding fails; the input is then returned unescaped.
		return s;
     }
     
     private static String percentEncode(final byte[] octets) {
         final StringBuilder encoded = new StringBuilder(octets.length * 3);
         for (int i = 0; i < octets.length; i++) {
             // Java bytes are signed, so adding 256 turns -61 into 195, which gives "C3". Example:
             // é is UTF-8 bytes C3 A9, giving "%C3%A9", and byte 10 is padded to "%0A".
             int b = octets[i];
             if (b < 0) {
                 b += 256;
             }
             encoded.append("%");
             if (b < 16) {
                 encoded.append("0");
             }
             encoded.append(Long.toString(b, 16).toUpperCase());
         }
         return encoded.toString();
     }
	
	private static void addParts(final Map<String,ContentPart> contentParts, final MultipartEntity entity) {
		
		final Collection<Entry<String,ContentPart>> entries = contentParts.entrySet();
			for (final Entry<String,ContentPart> set: entries) {
				// Each entry becomes one part named by its key.
				entity.addPart(set.getKey(), set.getValue().toContentBody());
			}
	}
	
	private static void addStringParts(final Collection<Entry<String,List<String>>> params2, final MultipartEntity entity) {
		
		// A multi-valued param adds one part per value, all with the same name.
		for (final Entry<String,List<String>> param: params2) {
			try {
				final List<String> values = param.getValue();
				for (final String value: values) {
					final StringBody body = new StringBody(value, Charset.forName("UTF8"));
					entity.addPart(param.getKey(), body);
				}
			}
			catch (UnsupportedEncodingException e) {
				// Unlikely error: UTF-8 is always present on Android
			}
		}
	}

	private static HttpEntity gzipFormEntity(final Collection<Entry<String,List<String>>> params2) throws IOException {
		
		final String formData = formEncode(params2);
		GZIPOutputStream gzipStream = null;
		ByteArrayOutputStream byteStream = null;
		try {
			byteStream = new ByteArrayOutputStream();
			gzipStream = new GZIPOutputStream(byteStream);
			gzipStream.write(formData.getBytes("UTF8"));
			// finish writes the gzip trailer before the bytes are copied out; without it the body
			// would be cut short.
			gzipStream.finish();
			return new ByteArrayEntity(byteStream.toByteArray());
		}
		finally {
			if (gzipStream != null) { try { gzipStream.close(); } catch (IOException e) {} }
			if (byteStream != null) { try { byteStream.close(); } catch (IOException e) {} }
		}
	}
	
	/**
	 * Example: {a:[1,2], b:[x]} gives "a=1&a=2&b=x"; keys and values are both escaped, and the
	 * order follows the collection's iteration.
	 */
	private static String formEncode(final Collection<Entry<String,List<String>>> params2) {
		
		final StringBuilder formData = new StringBuilder();
		final Iterator<Entry<String,List<String>>> param2Iterator = params2.iterator();
		while (param2Iterator.hasNext()) {
			final Entry<String,List<String>> next = param2Iterator.next();
			final String key = urlEncode(next.getKey());
			final Iterator<String> iterator = next.getValue().iterator();
			while (iterator.hasNext()) {
				final String value = iterator.next();
				formData.append(key)
					.append("=")
					.append(urlEncode(value));
	
				if (iterator.hasNext()) {
					formData.append("&");
				}
			}
			if (param2Iterator.hasNext()) {
				formData.append("&");
			}
		}
		return formData.toString();
	}
	
	/**
	 * Merges the query of the url with the given params (the given params win)
	 * and form-encodes them as the query of the url.
	 *
	 * @return the built url, or the url unchanged if it is badly formed
	 */
	public static String buildUrl(final String url, final Map<String, List<String>> inputParams) {

		// combine query parsed from URL with passed-in params
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		// The given params go in first, and query pairs from the URL are added only for names not
		// yet present. Example: "?a=1&b=2" with {a:[9]} gives a=9 and b=2, and "?x=1&x=2" keeps
		// only x=1.
		params.putAll(inputParams);
		try {
			final URI uri = new URI(url);
			final List<NameValuePair> queryParams = URLEncodedUtils.parse(uri, "UTF-8");
			for(final NameValuePair pair: queryParams){
				if(!params.containsKey(pair.getName())){
					final List<String> vals = new ArrayList<String>(Arrays.asList(pair.getValue()));
					params.put(pair.getName(), vals);
				}
			}
			
			final Uri.Builder uBuilder = Uri.parse(url).buildUpon();
			// Replaces the whole query with the merged, re-encoded params. Their order follows
			// HashMap iteration, not the input.
			uBuilder.encodedQuery(formEncode(params.entrySet()) );
			return uBuilder.build().toString();
		} catch (final URISyntaxException e) {
			log.w("badly formed Url: " + url);
		}
		// On a URL that cannot be parsed, the URL is returned unchanged and the params are
		// dropped.
		return url;
	}

	

	/** Read an inputstream, returning the result as a string */
	public static String readString(final InputStream stream) throws IOException {
		
		// No charset is given, so the reader decodes with the platform default charset.
		final InputStreamReader rdr = new InputStreamReader(stream);
		final StringBuilder txt = new StringBuilder();
		try {
			try {
				final char[] buf = new char[4096];
				while (true) {
					final int len = rdr.read(buf);
					if (len == -1) {
						break;
					}
					txt.append(buf, 0, len);
				}
			} catch (final IOException err) {
				log.w("Couldn't read string: %s", err);
				throw err;
			}
		} finally {
			// Closing the reader also closes the wrapped stream; a failure here replaces any
			// exception from reading.
			try {
				rdr.close();
			} catch (final IOException err) {
				log.e("Couldn't close reader: %s", err);
				throw err;
			}
		}
		return txt.toString();
	}
	
	/** 
	 * Read an inputstream, returns result as byte array
	 * 
	 * @param is InputStream
	 * @return byte[]
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
	    // Reads until end of stream but leaves the stream open; the caller still owns it.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    final byte[] buf = new byte[1024];
	    try {
	        while (true) {
	            int len = is.read(buf);
	            if (-1 == len) {
	                break;
	            }
	            bos.write(buf, 0, len);
	        }
	        byte[] bytes = bos.toByteArray();
	        bos.close();
	        return bytes;
		} catch (IOException err) {
			log.w("Couldn't read stream: %s", err);
			throw err;
		}
	}  
}
