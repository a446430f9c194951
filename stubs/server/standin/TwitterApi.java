// Stand-in for the Twitter API on api.twitter.com, as twitter4j reaches it: POST oauth/request_token,
// oauth/authenticate (the sign-in page; ?screen_name= signs that user of stubs/server/data/twitter/users.json
// in and redirects to the callback with a verifier), POST oauth/access_token, 1.1/users/show.json and
// POST 1.1/statuses/update.json; OAuth fields come in the Authorization header or the form.
// It keeps the tokens it handed out, the tweets posted and the paths of the requests it refused.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TwitterApi {

	/** user (screen name) and status of each tweet. */
	public static final List<Map<String, String>> TWEETS = Collections.synchronizedList(new ArrayList<>());
	/** The path of each request refused (401). */
	public static final List<String> REFUSED = Collections.synchronizedList(new ArrayList<>());

	private static final Map<String, Map<String, String>> REQUESTS = Collections.synchronizedMap(new HashMap<>());
	private static final Map<String, Map<String, String>> ACCESS = Collections.synchronizedMap(new HashMap<>());
	private static List<Map<String, String>> users;

	private TwitterApi() {
	}

	@SuppressWarnings("unchecked")
	static void install() throws IOException {
		users = new Gson().fromJson(Files.readString(Paths.get("stubs/server/data/twitter/users.json")), List.class);
		Servers.route("api.twitter.com", TwitterApi::handle);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// Only the field values are read: oauth_signature, the consumer key and the token secrets
		// are never checked, so any signature passes here, whereas Twitter refuses a request whose
		// signature does not verify.
		Map<String, String> oauth = oauth(ex.getRequestHeaders().getFirst("Authorization"));
		String body = MallApi.body(ex);
		if (path.startsWith("/oauth/")) {
			oauth.putAll(MallApi.form(body));
		}
		Map<String, String> query = MallApi.form(ex.getRequestURI().getRawQuery());
		Map<String, String> request = REQUESTS.get(oauth.containsKey("oauth_token") ? oauth.get("oauth_token") : query.get("oauth_token"));
		Map<String, String> user = ACCESS.get(oauth.get("oauth_token"));
		if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_callback")) {
			String token = UUID.randomUUID().toString();
			Map<String, String> r = new HashMap<>();
			r.put("callback", oauth.get("oauth_callback"));
			REQUESTS.put(token, r);
			text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") && request != null) {
			Map<String, String> chosen = find("screen_name", query.get("screen_name"));
			if (chosen == null) {
				MallApi.send(ex, 200, "text/html", ("<form><input type=hidden name=oauth_token value=" + query.get("oauth_token")
						+ "><input name=screen_name><button>Sign in</button></form>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			request.put("verifier", UUID.randomUUID().toString());
			request.put("user", chosen.get("id"));
			String callback = request.get("callback");
			ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token="
					+ query.get("oauth_token") + "&oauth_verifier=" + request.get("verifier"));
			MallApi.send(ex, 302, "text/plain", new byte[0]);
		} else if (path.equals("/oauth/access_token") && request != null && request.containsKey("verifier")
				&& request.get("verifier").equals(oauth.get("oauth_verifier"))) {
			REQUESTS.remove(oauth.get("oauth_token"));
			Map<String, String> u = find("id", request.get("user"));
			String token = UUID.randomUUID().toString();
			ACCESS.put(token, u);
			text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + u.get("id")
					+ "&screen_name=" + u.get("screen_name"));
		} else if (path.equals("/1.1/users/show.json") && user != null && find("id", query.get("user_id")) != null) {
			// Only user_id is looked up, and screen_name is ignored; an unknown id falls through
			// to the 401 branch here, where Twitter answers 404 for a user it cannot find.
			MallApi.json(ex, 200, user(find("id", query.get("user_id"))));
		} else if (path.equals("/1.1/statuses/update.json") && user != null) {
			// Unlike Twitter, which rejects overlong or duplicate statuses, any status is accepted
			// here; the id is just the number of tweets posted so far, and created_at is fixed.
			Map<String, String> tweet = MallApi.form(body);
			tweet.put("user", user.get("screen_name"));
			TWEETS.add(tweet);
			JsonObject status = new JsonObject();
			status.addProperty("id", TWEETS.size());
			status.addProperty("text", tweet.get("status"));
			status.addProperty("created_at", "Mon Dec 02 10:00:00 +0000 2013");
			status.add("user", user(user));
			MallApi.json(ex, 200, status);
		} else {
			REFUSED.add(path);
			MallApi.send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token\"}]}"
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> find(String key, String value) {
		for (Map<String, String> u : users) {
			if (u.get(key).equals(value)) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject user(Map<String, String> u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Long.parseLong(u.get("id")));
		o.addProperty("id_str", u.get("id"));
		o.addProperty("screen_name", u.get("screen_name"));
		o.addProperty("name", u.get("name"));
		o.addProperty("created_at", "Mon Jan 06 10:00:00 +0000 2014");
		return o;
	}

	/** The fields of an "OAuth k=\"v\", ..." header. */
	private static Map<String, String> oauth(String header) {
		if (header == null || !header.startsWith("OAuth ")) {
			return new HashMap<>();
		}
		return MallApi.form(header.substring(6).replaceAll("\"", "").replaceAll(",\\s*", "&"));
	}

	private static void text(HttpExchange ex, int status, String body) throws IOException {
		MallApi.send(ex, status, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
	}
}
