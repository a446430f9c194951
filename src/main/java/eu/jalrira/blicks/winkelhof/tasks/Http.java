/*
 * Thin wrappers over Apache HttpClient that turn every failure, whether an exception or a non-200
 * status, into null. Callers therefore only check the returned body for null.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The tasks' calls to the mall API: a GET, or a POST of form fields given as name, value, ...
 * Each returns the body of a 200 answer, or null.
 */
public final class Http {

	private Http() {
	}

	public static String get(String url) {
		return call(new HttpGet(url));
	}

	public static String post(String url, String... fields) {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Fields are read in pairs, and a trailing name without a value is dropped: ("a", "1",
		// "b") posts only a=1.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		return call(post);
	}

	private static String call(HttpUriRequest request) {
		try {
			// A new client is made for each request. The body is read before the status is
			// checked, so a 404 that carries a body still yields null.
			HttpResponse response = new DefaultHttpClient().execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception e) {
			return null;
		}
	}
}
