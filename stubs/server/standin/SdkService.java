// Stand-in for the AR SDK's web service (phone.service.example): users with cookie sessions, channels,
// subscriptions, worlds, augmentations, links, happenings, screenshots, video search and usage/error events.
// Each account gets its default channel, private at first. Everything is kept in memory; the seeds are
// stubs/server/data/sdk-videos.json (videos) and sdk-channels.json (accounts and channels, super ones too).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SdkService implements HttpHandler {

	static final String HOST = "phone.service.example", BASE = "https://" + HOST;
	private static final double NEAR = 0.05;
	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9._-]{3,}");
	private static final Pattern MEDIA = Pattern.compile("/videos/(.+)-0/(video_ep_128k\\.mp4|animation\\.tar|thumbnail\\.png)");
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final SecureRandom RND = new SecureRandom();
	private static final Map<String, User> USERS = new LinkedHashMap<>();
	private static final Map<String, String> SESSIONS = new HashMap<>();
	private static final Map<String, Chan> CHANS = new LinkedHashMap<>();
	private static final Map<String, World> WORLDS = new LinkedHashMap<>();
	private static final Map<String, Aug> AUGS = new LinkedHashMap<>();
	private static final Map<String, Link> LINKS = new LinkedHashMap<>();
	private static final Map<String, byte[]> SHOTS = new HashMap<>();
	private static final List<Map<String, Object>> USAGE = new ArrayList<>(), ERRORS = new ArrayList<>();
	private static List<Map<String, Object>> videos;
	private static int seq;

	@SuppressWarnings("unchecked")
	static void install() throws IOException {
		Map<String, List<Map<String, Object>>> data = JSON.readValue(new File("stubs/server/data/sdk-channels.json"), Map.class);
		data.get("users").forEach(m -> account((String) m.get("username"), (String) m.get("password"), null));
		for (Map<String, Object> m : data.get("channels")) {
			User o = byName((String) m.get("owner"));
			Chan c = add(CHANS, new Chan(), "c", o);
			c.name = (String) m.get("caption");
			c.desc = (String) m.get("description");
			c.sup = Boolean.TRUE.equals(m.get("super"));
			for (Map<String, Object> a : (List<Map<String, Object>>) m.get("auras")) {
				World w = add(WORLDS, new World(), "w", o);
				w.name = (String) a.get("name");
				w.image = Files.readAllBytes(Path.of("stubs/server/data", (String) a.get("image")));
				Aug g = aug(o, w.name, "image");
				g.data = g.image = w.image;
				Link l = add(LINKS, new Link(), "l", o);
				l.world = w.id;
				l.aug = g.id;
				l.name = w.name;
				l.chan = c.id;
				l.anchors = (List<Map<String, Object>>) a.get("anchorPoints");
			}
		}
		Servers.route(HOST, new SdkService());
	}

	/** Usage events received by /phone/saveUsageEvents, in arrival order. */
	public static synchronized List<Map<String, Object>> usageEvents() {
		return new ArrayList<>(USAGE);
	}

	/** Error events received by /phone/saveErrorEvents, in arrival order. */
	public static synchronized List<Map<String, Object>> errorEvents() {
		return new ArrayList<>(ERRORS);
	}

	static class Item {
		String id, owner, name;
		int rev = 1;
		Double lat, lon;
	}

	static final class User extends Item {
		String pass, email;
		final Set<String> subs = new LinkedHashSet<>();
	}

	static final class Chan extends Item {
		String desc;
		byte[] image;
		boolean priv, def, sup;
		final Map<String, Float> ratings = new HashMap<>();
	}

	static final class World extends Item {
		byte[] image;
	}

	static final class Aug extends Item {
		String type, url;
		byte[] data, image;
		boolean placeholder;
	}

	static final class Link extends Item {
		String world, aug, chan;
		List<Map<String, Object>> anchors;
	}

	static final class Part {
		byte[] data;
		String file, type;
	}

	static final class Req {
		HttpExchange ex;
		String path, sid;
		User u;
		final Map<String, List<String>> p = new HashMap<>();
		final Map<String, Part> f = new HashMap<>();
	}

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Object out = null;
		try {
			Req r = parse(ex);
			synchronized (SdkService.class) {
				out = route(r);
			}
		} catch (Fail e) {
			code = e.code;
		} catch (IllegalArgumentException | IOException e) {
			code = 400;
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
		}
		byte[] body = out instanceof byte[] ? (byte[]) out : out == null ? new byte[0] : JSON.writeValueAsBytes(out);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.ex = ex;
		r.path = ex.getRequestURI().getPath();
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] b = ex.getRequestBody().readAllBytes();
		if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && m.find()) {
			multipart(b, m.group(1), r);
		} else {
			form(new String(b, UTF_8), r.p);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		m = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(cookie == null ? "" : cookie);
		r.sid = m.find() ? m.group(1) : null;
		return r;
	}

	private static void form(String s, Map<String, List<String>> p) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				p.computeIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), k -> new ArrayList<>())
					.add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] b = new byte[body.length + 2], d = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		for (int i = find(b, d, 0); i >= 0 && b.length > i + d.length + 1 && b[i + d.length] != '-'; ) {
			int s = i + d.length + 2, h = find(b, "\r\n\r\n".getBytes(ISO_8859_1), s), n = find(b, d, Math.max(h, s));
			deny(h < 0 || n < 0, 400);
			String head = new String(b, s, h - s, UTF_8);
			Part part = new Part();
			part.data = Arrays.copyOfRange(b, h + 4, n);
			part.file = group(head, "filename=\"([^\"]*)\"");
			part.type = group(head, "(?im)^content-type:\\s*(\\S+?);?\\s*(?:charset.*)?$");
			String name = group(head, ";\\s*name=\"([^\"]*)\"");
			if (part.file == null && (part.type == null || part.type.startsWith("text/plain"))) {
				r.p.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(part.data, UTF_8));
			} else {
				r.f.put(name, part);
			}
			i = n;
		}
	}

	private static int find(byte[] b, byte[] x, int from) {
		outer:
		for (int i = from; i <= b.length - x.length; i++) {
			for (int j = 0; j < x.length; j++) {
				if (b[i + j] != x[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String group(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	private static Object route(Req r) throws IOException {
		r.u = USERS.get(SESSIONS.get(r.sid));
		String p = r.path;
		Matcher media = MEDIA.matcher(p);
		if (media.matches()) {
			return media(media.group(1), media.group(2));
		}
		if (p.startsWith("/screenshots/")) {
			return found(SHOTS.get(p.substring(13)));
		}
		Object open = switch (p) {
			case "/user/register" -> register(r);
			case "/user/login" -> session(r, auth(r));
			case "/user/logout" -> {
				SESSIONS.remove(r.sid);
				r.ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
				yield ok();
			}
			case "/augmentation/getAugData" -> {
				Aug a = item(AUGS, need(r, "augId"));
				yield found(a.data != null ? a.data : a.image);
			}
			case "/world/getTrainingImage" -> found(item(WORLDS, need(r, "worldId")).image);
			case "/augmentation/search" -> {
				String q = lower(s(r, "searchText"));
				yield map("results", library(s(r, "augType")).filter(a -> has(a.name, q)).skip(i(r, "skip", 0))
					.limit(i(r, "limit", 10)).map(a -> aug2(a, bool(r, "includeImages"))).toList());
			}
			case "/augmentation/counts" -> {
				Map<String, Integer> n = new TreeMap<>();
				library(null).forEach(a -> n.merge(a.type, 1, Integer::sum));
				yield map("augType", n);
			}
			case "/channels/search" -> {
				String q = lower(s(r, "searchText"));
				yield CHANS.values().stream().filter(c -> visible(c, r.u) && (has(c.name, q) || has(c.desc, q)))
					.map(c -> chanJson(c, bool(r, "includeImages"))).toList();
			}
			case "/phone/searchBlinkx" -> {
				String q = lower(s(r, "searchText"));
				yield videos().stream().filter(v -> has(v.get("name") + " " + v.get("description"), q)).limit(i(r, "maxResults", 20))
					.map(v -> map("name", v.get("name"), "description", v.get("description"),
						"url", BASE + "/videos/" + v.get("id") + "-0/video_ep_128k.mp4", "image", BASE + "/videos/" + v.get("id") + "-0/thumbnail.png"))
					.toList();
			}
			case "/phone/saveUsageEvents", "/phone/saveErrorEvents" -> {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> events = JSON.readValue(need(r, "data"), List.class);
				(p.contains("Usage") ? USAGE : ERRORS).addAll(events);
				yield ok();
			}
			default -> null;
		};
		if (open != null) {
			return open;
		}
		User u = r.u;
		deny(u == null, 401);
		return switch (p) {
			case "/user/rename" -> {
				u.name = freeName(need(r, "username"), u);
				CHANS.values().stream().filter(c -> c.def && u.id.equals(c.owner)).forEach(c -> c.name = u.name);
				yield userJson(u);
			}
			case "/user/changePassword" -> {
				deny(!u.pass.equals(s(r, "oldPassword")), 403);
				u.pass = need(r, "newPassword");
				yield userJson(u);
			}
			case "/user/merge" -> merge(r, u);
			case "/channels/getAllGroups" -> groups(r, u);
			case "/channels/getAll" -> {
				locate(r, u);
				Map<String, Object> chans = new LinkedHashMap<>();
				for (String id : list(r, "channelId")) {
					if (CHANS.containsKey(id)) {
						chans.put(id, chanJson(CHANS.get(id), bool(r, "includeImages")));
					}
				}
				deny(chans.isEmpty(), 404);
				yield map("channels", chans);
			}
			case "/channels/add" -> {
				Chan c = add(CHANS, new Chan(), "c", u);
				c.name = need(r, "caption");
				c.desc = s(r, "description");
				c.image = r.f.containsKey("image") ? r.f.get("image").data : null;
				c.lat = u.lat;
				c.lon = u.lon;
				yield chanJson(c, true);
			}
			case "/channels/changePrivacy" -> {
				Chan c = own(item(CHANS, need(r, "channelId")), u);
				checkRev(r, "channelRev", c);
				String privacy = need(r, "privacy");
				deny(!privacy.matches("public|private"), 400);
				c.priv = privacy.equals("private");
				c.rev++;
				yield chanJson(c, false);
			}
			case "/channels/remove" -> {
				Chan c = own(item(CHANS, need(r, "channelId")), u);
				checkRev(r, "channelRev", c);
				CHANS.remove(c.id);
				LINKS.values().removeIf(l -> c.id.equals(l.chan));
				USERS.values().forEach(x -> x.subs.remove(c.id));
				yield ok();
			}
			case "/channels/rate" -> {
				Chan c = item(CHANS, need(r, "channelId"));
				float rating = Float.parseFloat(need(r, "rating"));
				deny(!(rating >= 0 && rating <= 5), 400);
				c.ratings.put(u.id, rating);
				yield ok();
			}
			case "/channels/subscriptions" -> {
				list(r, "addId").stream().filter(CHANS::containsKey).forEach(u.subs::add);
				list(r, "removeId").forEach(u.subs::remove);
				yield map("subscribed", new ArrayList<>(u.subs));
			}
			case "/aura/byChannel" -> {
				Chan c = item(CHANS, need(r, "channelId"));
				deny(!visible(c, u), 403);
				yield map("results", LINKS.values().stream().filter(l -> c.id.equals(l.chan)).map(l -> auraJson(l, u, true)).toList());
			}
			case "/happenings/nearby" -> {
				double la = num(r, "latitude"), lo = num(r, "longitude"), dla = num(r, "latitudeDelta") / 2, dlo = num(r, "longitudeDelta") / 2;
				yield map("results", LINKS.values().stream()
					.filter(l -> l.lat != null && Math.abs(l.lat - la) <= dla && Math.abs(l.lon - lo) <= dlo && visible(CHANS.get(l.chan), u))
					.sorted(Comparator.comparingDouble(l -> dist(l, la, lo))).limit(i(r, "limit", 30))
					.map(l -> auraJson(l, u, bool(r, "includeImages"))).toList());
			}
			case "/phone/nearby" -> nearby(r, u);
			case "/phone/addWorld" -> {
				World w = add(WORLDS, new World(), "w", u);
				w.image = part(r, "image").data;
				w.name = s(r, "name");
				locate(r, w);
				yield map("ok", true, "id", w.id);
			}
			case "/phone/addAugmentation" -> {
				Part data = part(r, "augData");
				Aug a = aug(u, s(r, "name"), type(data.file, data.type, data.data, "image"));
				a.data = data.data;
				a.image = a.type.equals("image") ? data.data : null;
				yield aug2(a, true);
			}
			case "/phone/addPlaceholderAugmentation" -> {
				Aug a = aug(u, s(r, "name"), s(r, "augType") == null ? "video" : s(r, "augType"));
				a.placeholder = true;
				yield aug2(a, true);
			}
			case "/phone/addUrlAugmentation" -> {
				Part image = part(r, "image");
				String url = need(r, "url");
				Aug a = aug(u, s(r, "name"), type(url, null, null, "web"));
				a.url = url;
				a.image = image.data;
				yield aug2(a, true);
			}
			case "/augmentation/edit" -> {
				Aug a = own(item(AUGS, need(r, "_id")), u);
				checkRev(r, "_rev", a);
				Part data = part(r, "augData");
				a.data = data.data;
				a.type = type(data.file, data.type, data.data, a.type);
				a.image = a.type.equals("image") ? data.data : a.image;
				a.placeholder = false;
				a.rev++;
				LINKS.values().stream().filter(l -> a.id.equals(l.aug)).forEach(l -> l.rev++);
				yield map("ok", true, "id", a.id, "rev", String.valueOf(a.rev));
			}
			case "/phone/addLink" -> addLink(r, u);
			case "/phone/removeAnywhere" -> {
				Link l = item(LINKS, need(r, "linkId"));
				deny(!u.id.equals(l.owner) && (l.chan == null || !u.id.equals(CHANS.get(l.chan).owner)), 403);
				checkRev(r, "linkRev", l);
				LINKS.remove(l.id);
				yield ok();
			}
			case "/phone/shareAnywhere" -> {
				Link l = own(item(LINKS, need(r, "id")), u);
				if (l.chan != null) {
					yield map("channel", chanJson(CHANS.get(l.chan), false));
				}
				Chan c = add(CHANS, new Chan(), "c", u);
				c.name = l.name;
				c.priv = true;
				l.chan = c.id;
				l.rev++;
				yield map("channel", chanJson(c, false), "link", map("_id", l.id, "_rev", String.valueOf(l.rev)));
			}
			case "/phone/getFailedAnywheres" -> WORLDS.values().stream().filter(w -> u.id.equals(w.owner) && w.image.length == 0)
				.map(w -> map("world", map("_id", w.id, "name", w.name))).toList();
			case "/phone/addScreenshot" -> {
				need(r, "triggerEventId");
				String id = id("s");
				SHOTS.put(id + ".jpg", part(r, "data").data);
				yield map("id", id, "rev", "1", "url", BASE + "/screenshots/" + id + ".jpg");
			}
			default -> throw fail(404);
		};
	}

	private static Object register(Req r) {
		String name = s(r, "username");
		return session(r, account(name, need(r, "password"), name == null ? null : s(r, "email")));
	}

	private static User account(String name, String pass, String email) {
		User u = new User();
		u.pass = pass;
		u.id = id("u");
		u.name = name == null ? u.id : freeName(name, null);
		u.email = email;
		USERS.put(u.id, u);
		Chan c = add(CHANS, new Chan(), "c", u);
		c.name = u.name;
		c.def = c.priv = true;
		return u;
	}

	private static Object session(Req r, User u) {
		locate(r, u);
		SESSIONS.remove(r.sid);
		byte[] token = new byte[16];
		RND.nextBytes(token);
		String sid = String.format("%032x", new BigInteger(1, token));
		SESSIONS.put(sid, u.id);
		r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return userJson(u);
	}

	private static Object merge(Req r, User guest) {
		User u = auth(r);
		if (u != guest) {
			Stream.of(CHANS, WORLDS, AUGS, LINKS).flatMap(m -> m.values().stream()).filter(x -> guest.id.equals(x.owner)).forEach(x -> x.owner = u.id);
			for (Chan c : CHANS.values()) {
				Float rating = c.ratings.remove(guest.id);
				if (rating != null) {
					c.ratings.putIfAbsent(u.id, rating);
				}
			}
			u.subs.addAll(guest.subs);
			USERS.remove(guest.id);
			SESSIONS.values().removeIf(guest.id::equals);
		}
		return session(r, u);
	}

	private static Object groups(Req r, User u) {
		locate(r, u);
		List<Chan> pub = CHANS.values().stream().filter(c -> !c.priv).toList();
		List<Chan> recent = new ArrayList<>(pub);
		Collections.reverse(recent);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("subscribed", ids(CHANS.values().stream().filter(c -> u.subs.contains(c.id))));
		out.put("recommended", ids(pub.stream().filter(c -> !u.subs.contains(c.id) && !u.id.equals(c.owner)).sorted(Comparator.comparingDouble(c -> -rating(c))).limit(20)));
		out.put("forOwner", ids(CHANS.values().stream().filter(c -> u.id.equals(c.owner))));
		out.put("nearby", ids(pub.stream().filter(c -> c.lat != null && u.lat != null && Math.abs(c.lat - u.lat) <= NEAR && Math.abs(c.lon - u.lon) <= NEAR)
			.sorted(Comparator.comparingDouble(c -> dist(c, u.lat, u.lon))).limit(20)));
		out.put("mostPopular", ids(pub.stream().sorted(Comparator.comparingLong(c -> -USERS.values().stream().filter(x -> x.subs.contains(c.id)).count())).limit(20)));
		out.put("mostRecent", ids(recent.stream().limit(20)));
		Map<String, Object> chans = new LinkedHashMap<>();
		for (Object ids : out.values().toArray()) {
			for (Object id : (List<?>) ids) {
				chans.put((String) id, chanJson(CHANS.get(id), bool(r, "includeImages")));
			}
		}
		out.put("channels", chans);
		return out;
	}

	private static Object nearby(Req r, User u) {
		locate(r, u);
		Double la = d(r, "latitude"), lo = d(r, "longitude"), dd = d(r, "distance");
		double range = dd == null ? 0.005 : dd;
		List<Link> reach = LINKS.values().stream().filter(l -> reaches(l, u, la, lo, range))
			.sorted(Comparator.comparingDouble(l -> l.lat == null || la == null || lo == null ? 0 : dist(l, la, lo))).limit(i(r, "limit", 20)).toList();
		Set<String> reachWorlds = new HashSet<>(), reachLinks = new HashSet<>();
		List<Object> worlds = new ArrayList<>(), links = new ArrayList<>();
		for (Link l : reach) {
			reachLinks.add(l.id);
			World w = WORLDS.get(l.world);
			if (!String.valueOf(l.rev).equals(s(r, "l_" + l.id))) {
				links.add(linkJson(l));
			}
			if (reachWorlds.add(w.id) && bool(r, "includeWorlds") && !String.valueOf(w.rev).equals(s(r, "w_" + w.id))) {
				worlds.add(map("uuid", w.id, "rev", String.valueOf(w.rev), "signature", Integer.toHexString(Arrays.hashCode(w.image)),
					"modeldata", bool(r, "includeModelData") ? b64(w.image) : null, "thumbnail", bool(r, "includeThumbnails") ? b64(w.image) : null,
					"lat", w.lat, "long", w.lon));
			}
		}
		Map<String, List<String>> inactive = linkSet(), deleted = linkSet();
		for (String k : r.p.keySet()) {
			boolean world = k.startsWith("w_"), link = k.startsWith("l_");
			String id = k.substring(Math.min(2, k.length()));
			if (world && !reachWorlds.contains(id) || link && !reachLinks.contains(id)) {
				boolean exists = world ? WORLDS.containsKey(id) : LINKS.containsKey(id);
				(exists ? inactive : deleted).get(world ? "worlds" : "links").add(id);
			}
		}
		return map("worlds", worlds, "links", links, "inactive", inactive, "deleted", deleted);
	}

	private static boolean reaches(Link l, User u, Double la, Double lo, double range) {
		Chan c = l.chan == null ? null : CHANS.get(l.chan);
		boolean mine = u.id.equals(l.owner) || c != null && (u.id.equals(c.owner) || u.subs.contains(c.id));
		return mine && WORLDS.get(l.world).image.length > 0
			&& (l.lat == null || la != null && lo != null && Math.abs(l.lat - la) <= range && Math.abs(l.lon - lo) <= range);
	}

	private static Object addLink(Req r, User u) {
		Aug a = item(AUGS, need(r, "augId"));
		World w = own(item(WORLDS, need(r, "worldId")), u);
		String anchors = need(r, "anchorPoints").trim(), channel = s(r, "channelId");
		List<Map<String, Object>> points = new ArrayList<>();
		for (String t : anchors.replaceAll("^\\(|\\)$", "").split("\\)\\s*\\(")) {
			String[] c = t.split(",");
			deny(c.length != 3, 400);
			points.add(map("x", Double.valueOf(c[0].trim()), "y", Double.valueOf(c[1].trim()), "z", Double.valueOf(c[2].trim())));
		}
		Link l = new Link();
		locate(r, l);
		deny(points.size() != 3 || !anchors.startsWith("(") || !anchors.endsWith(")") || channel == null && l.lat != null, 400);
		if (channel != null) {
			Chan c = item(CHANS, channel);
			deny(c.priv && !u.id.equals(c.owner), 403);
			if (c.lat == null) {
				c.lat = l.lat;
				c.lon = l.lon;
			}
		}
		add(LINKS, l, "l", u);
		l.world = w.id;
		l.aug = a.id;
		l.name = s(r, "name");
		l.chan = channel;
		l.anchors = points;
		return map("ok", true, "id", l.id, "rev", "1");
	}

	private static Aug aug(User u, String name, String type) {
		Aug a = add(AUGS, new Aug(), "a", u);
		a.name = name;
		a.type = type;
		return a;
	}

	private static Stream<Aug> library(String type) {
		return AUGS.values().stream().filter(a -> !a.placeholder && (a.data != null || a.url != null)
			&& (type == null || type.isEmpty() || type.equalsIgnoreCase(a.type)));
	}

	private static String type(String file, String contentType, byte[] d, String fallback) {
		String f = file == null ? "" : file.toLowerCase().replaceFirst("[?#].*", ""), t = contentType == null ? "" : contentType.toLowerCase();
		if (t.startsWith("video/") || f.matches(".*\\.(mp4|3gp|mpe?g|m4v|wmv)") || d != null && d.length > 8 && new String(d, 4, 4, ISO_8859_1).equals("ftyp")) {
			return "video";
		}
		if (t.contains("tar") || f.endsWith(".tar")) {
			return "animation";
		}
		if (f.endsWith(".agf")) {
			return "modelagf";
		}
		return t.startsWith("image/") || f.matches(".*\\.(png|jpe?g|gif|webp)") ? "image" : fallback;
	}

	private static String mediaUrl(Aug a) {
		return a.url != null ? a.url : BASE + switch (a.type) {
			case "video" -> "/videos/" + a.id + "-0/video_ep_128k.mp4";
			case "animation" -> "/videos/" + a.id + "-0/animation.tar";
			default -> "/augmentation/getAugData?augId=" + a.id;
		};
	}

	private static byte[] media(String id, String file) throws IOException {
		if (file.equals("thumbnail.png")) {
			Map<String, Object> v = videos().stream().filter(x -> id.equals(x.get("id"))).findFirst().orElseThrow(() -> fail(404));
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = Integer.parseInt((String) v.get("color"), 16);
			for (int i = 0; i < 48 * 48; i++) {
				image.setRGB(i % 48, i / 48, rgb);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		}
		Aug a = AUGS.get(id);
		return found(a != null && a.type.equals(file.endsWith(".tar") ? "animation" : "video") ? a.data : null);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> videos() throws IOException {
		if (videos == null) {
			videos = JSON.readValue(new File("stubs/server/data/sdk-videos.json"), List.class);
		}
		return videos;
	}

	private static Map<String, Object> chanJson(Chan c, boolean image) {
		return map("_id", c.id, "_rev", String.valueOf(c.rev), "caption", c.name, "description", c.desc, "imageData", image ? b64(c.image) : null,
			"privacy", c.priv ? "private" : "public", "rating", rating(c), "numLinks", LINKS.values().stream().filter(l -> c.id.equals(l.chan)).count(),
			"ownerUsername", nameOf(c.owner), "latitude", c.lat, "longitude", c.lon, "defaultChannel", c.def);
	}

	private static Map<String, Object> auraJson(Link l, User u, boolean image) {
		Chan c = l.chan == null ? null : CHANS.get(l.chan);
		return map("auraId", l.id, "auraRev", String.valueOf(l.rev), "worldId", l.world, "name", l.name,
			"thumbnail", image ? b64(WORLDS.get(l.world).image) : null, "latitude", l.lat, "longitude", l.lon, "channelId", l.chan,
			"channelName", c == null ? null : c.name, "creatorUsername", nameOf(l.owner), "owned", u.id.equals(l.owner),
			"subscribed", c != null && (u.subs.contains(c.id) || u.id.equals(c.owner)));
	}

	private static Map<String, Object> linkJson(Link l) {
		Aug a = AUGS.get(l.aug);
		return map("uuid", l.id, "worlduuid", l.world, "augId", a.id, "rev", String.valueOf(l.rev), "augRev", String.valueOf(a.rev),
			"name", l.name, "auraId", l.id, "channelId", l.chan, "augDataUrl", mediaUrl(a), "placeholder", a.placeholder,
			"anchorPoints", l.anchors, "actions", List.of(), "augType", a.type, "creatorUsername", nameOf(l.owner), "layer", "0",
			"superChannel", l.chan != null && CHANS.get(l.chan).sup);
	}

	private static Map<String, Object> aug2(Aug a, boolean image) {
		return map("_id", a.id, "name", a.name, "imageData", image ? b64(a.image) : null, "augDataUrl", mediaUrl(a), "url", a.url,
			"augType", a.type, "fixToPlane", false, "ignoreGravity", false);
	}

	private static Object userJson(User u) {
		return map("user", map("_id", u.id, "username", u.name, "email", u.email));
	}

	private static Map<String, List<String>> linkSet() {
		Map<String, List<String>> m = new LinkedHashMap<>();
		for (String k : new String[] {"links", "augs", "worlds"}) {
			m.put(k, new ArrayList<>());
		}
		return m;
	}

	private static <T extends Item> T add(Map<String, T> m, T t, String prefix, User u) {
		t.id = id(prefix);
		t.owner = u.id;
		m.put(t.id, t);
		return t;
	}

	private static String id(String prefix) {
		String id;
		do {
			id = prefix + ++seq;
		} while (byName(id) != null);
		return id;
	}

	private static User byName(String name) {
		return USERS.values().stream().filter(u -> u.name.equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	private static User auth(Req r) {
		User u = byName(s(r, "username"));
		deny(u == null || !u.pass.equals(s(r, "password")), 401);
		return u;
	}

	private static String freeName(String name, User self) {
		deny(!NAME.matcher(name).matches(), 400);
		User other = byName(name);
		deny(other != null && other != self, 409);
		return name;
	}

	private static String nameOf(String userId) {
		User u = USERS.get(userId);
		return u == null ? null : u.name;
	}

	private static boolean visible(Chan c, User u) {
		return !c.priv || u != null && (u.id.equals(c.owner) || u.subs.contains(c.id));
	}

	private static double rating(Chan c) {
		return c.ratings.values().stream().mapToDouble(Float::doubleValue).average().orElse(0);
	}

	private static List<String> ids(Stream<Chan> s) {
		return s.map(c -> c.id).toList();
	}

	private static double dist(Item x, double la, double lo) {
		return Math.hypot(x.lat - la, x.lon - lo);
	}

	private static void locate(Req r, Item x) {
		Double la = d(r, "latitude"), lo = d(r, "longitude");
		if (la != null && lo != null) {
			x.lat = la;
			x.lon = lo;
		}
	}

	private static <T extends Item> T item(Map<String, T> m, String id) {
		T t = m.get(id);
		deny(t == null, 404);
		return t;
	}

	private static <T extends Item> T own(T t, User u) {
		deny(!u.id.equals(t.owner), 403);
		return t;
	}

	private static void checkRev(Req r, String key, Item t) {
		deny(!String.valueOf(t.rev).equals(s(r, key)), 409);
	}

	private static String s(Req r, String k) {
		List<String> v = r.p.get(k);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	private static String need(Req r, String k) {
		String v = s(r, k);
		deny(v == null || v.isEmpty(), 400);
		return v;
	}

	private static List<String> list(Req r, String k) {
		return r.p.getOrDefault(k, List.of());
	}

	private static Double d(Req r, String k) {
		String v = s(r, k);
		return v == null || v.isEmpty() ? null : Double.valueOf(v);
	}

	private static double num(Req r, String k) {
		return Double.parseDouble(need(r, k));
	}

	private static int i(Req r, String k, int fallback) {
		String v = s(r, k);
		return v == null ? fallback : Integer.parseInt(v);
	}

	private static boolean bool(Req r, String k) {
		return "true".equals(s(r, k));
	}

	private static Part part(Req r, String k) {
		Part p = r.f.get(k);
		deny(p == null, 400);
		return p;
	}

	private static String lower(String s) {
		return s == null ? "" : s.toLowerCase();
	}

	private static boolean has(String s, String q) {
		return q.isEmpty() || s != null && s.toLowerCase().contains(q);
	}

	private static String b64(byte[] b) {
		return b == null ? null : Base64.getEncoder().encodeToString(b);
	}

	private static byte[] found(byte[] b) {
		deny(b == null, 404);
		return b;
	}

	private static Map<String, Object> ok() {
		return map("ok", true);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	private static Fail fail(int code) {
		return new Fail(code);
	}

	private static void deny(boolean refused, int code) {
		if (refused) {
			throw new Fail(code);
		}
	}
}
