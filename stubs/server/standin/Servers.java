// Stand-in servers for the hosts the code names: one http server on port 80, one https server on 443.
// stubs/hosts points those names at this machine; each request is routed by its Host header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Servers {

	private static final Map<String, HttpHandler> HOSTS = new HashMap<>();
	private static boolean started;

	private Servers() {
	}

	/** Starts both servers once per JVM. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		SdkService.install();
		MallApi.install();
		PushApi.install();
		TwitterApi.install();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", Servers::dispatch);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
		https.createContext("/", Servers::dispatch);
		https.start();
		started = true;
	}

	/** Routes every request for {@code host} to {@code handler}. */
	public static synchronized void route(String host, HttpHandler handler) {
		HOSTS.put(host, handler);
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		HttpHandler handler;
		synchronized (Servers.class) {
			handler = HOSTS.get(host);
		}
		if (handler == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		handler.handle(exchange);
	}
}
