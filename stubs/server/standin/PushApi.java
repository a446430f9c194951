// Stand-in for the push vendor's token service, POST https://push.vendor.example/api/v1/token/register:
// checks X-Auth-Hash (hash = sha1 of consumer-secret-nonce) against stubs/server/data/push/consumers.json
// and keeps each registration (token, app, data). An empty token unregisters.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PushApi {

	public static final List<Map<String, String>> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());

	private static Map<?, ?> consumers;

	private PushApi() {
	}

	static void install() throws IOException {
		consumers = new Gson().fromJson(Files.readString(Paths.get("stubs/server/data/push/consumers.json")), Map.class);
		Servers.route("push.vendor.example", PushApi::handle);
	}

	private static void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod()) || !"/api/v1/token/register".equals(ex.getRequestURI().getPath())) {
			MallApi.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> auth = MallApi.form(String.valueOf(ex.getRequestHeaders().getFirst("X-Auth-Hash")).replace(',', '&'));
		Object secret = consumers.get(auth.get("consumer"));
		if (secret == null || !sha1(auth.get("consumer") + "-" + secret + "-" + auth.get("nonce")).equals(auth.get("hash"))) {
			MallApi.send(ex, 401, "text/plain", "bad hash".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> form = MallApi.form(MallApi.body(ex));
		REGISTRATIONS.add(form);
		MallApi.send(ex, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
	}

	private static String sha1(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.ISO_8859_1));
			return String.format("%040x", new BigInteger(1, hash));
		} catch (Exception e) {
			return "";
		}
	}
}
