/*
 * Local backend stand-in (stubs/backend): a plain working replacement for the app's servers, which
 * can't be had here. One HttpServer (http, port 80) and one HttpsServer (https, port 443) on the
 * loopback address answer POST <host>/<name> with the app's envelope {"code":"100","msg":"...","result":...}.
 * The answer of each (host, name) comes from a row of endpoints.json, run over the in-memory
 * StandInStore seeded from seed.json; nothing is canned. Leaf values inside result are Base64 (UTF-8),
 * which is the protocol's encoding, except the fields a row names as raw. msg is plain text.
 *
 * The app reaches it unchanged through -Djdk.net.hosts.file=stubs/backend/hosts and a trust store
 * holding the self-signed certificate that build/prepare.sh makes (see run.sh).
 *
 * System properties: standin.dir (folder of endpoints.json and seed.json), standin.keystore and
 * standin.storepass (PKCS12 key store of the https server), standin.addr (127.0.0.1), standin.http.port (80), standin.https.port (443),
 * standin.pidfile (written with this process's id once both servers listen).
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** One answer: envelope code and msg, and the result (null = ""). */
	private static final class Reply {
		final int code;
		final String msg;
		final JsonElement result;

		Reply(int code, String msg, JsonElement result) {
			this.code = code;
			this.msg = msg;
			this.result = result;
		}
	}

	private static final Pattern TEL = Pattern.compile("\\d{5,15}");
	private static final SecureRandom RANDOM = new SecureRandom();

	private static JsonObject table;
	private static StandInStore store;

	public static void main(String[] args) throws Exception {
		Path dir = Paths.get(System.getProperty("standin.dir", "."));
		table = JsonParser.parseString(Files.readString(dir.resolve("endpoints.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		store = new StandInStore(dir.resolve("seed.json"));
		InetAddress loopback = InetAddress.getByName(System.getProperty("standin.addr", "127.0.0.1"));
		int httpPort = Integer.getInteger("standin.http.port", 80);
		int httpsPort = Integer.getInteger("standin.https.port", 443);

		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/", StandInServer::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));

		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("standin.keystore"),
				System.getProperty("standin.storepass", "").toCharArray())));
		https.createContext("/", StandInServer::handle);
		https.setExecutor(Executors.newFixedThreadPool(8));

		http.start();
		https.start();
		log("stand-in ready: http " + loopback.getHostAddress() + ":" + httpPort + ", https " + loopback.getHostAddress() + ":"
				+ httpsPort + ", " + table.getAsJsonArray("endpoints").size() + " endpoints");
		String pidFile = System.getProperty("standin.pidfile");
		if (pidFile != null) {
			Files.writeString(Paths.get(pidFile), ProcessHandle.current().pid() + "\n");
		}
	}

	private static SSLContext sslContext(String keystore, char[] pass) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static synchronized void log(String line) {
		System.out.println(LocalTime.now().withNano(0) + " " + line);
		System.out.flush();
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String name = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
			Map<String, String> params = new LinkedHashMap<>();
			parseQuery(ex.getRequestURI().getRawQuery(), params);

			if (name.equals("__test/code")) {
				testCode(ex, params.get("tel"));
				return;
			}
			if (name.equals("__test/pay")) {
				testPay(ex, params.get("user_id"));
				return;
			}
			readBody(ex, params);
			// An OAuth bearer token reaches the rows as the request field "_bearer".
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Bearer ")) {
				params.put("_bearer", auth.substring(7));
			}
			JsonObject row = route(host, name, params);
			if (row == null) {
				log("404 " + host + "/" + name + " " + masked(params));
				send(ex, 404, "text/plain", "no endpoint " + name + " on host " + host + " in the stand-in's table\n");
				return;
			}
			if ("file".equals(str(row, "op", ""))) {
				// a row serving a path pattern sends the file named by the row
				sendFile(ex, row, row.has("path") ? row.get("name").getAsString() : name);
				return;
			}
			Reply r = run(row, params);
			// then = rows run after this one answered ok, on the same request (an action that changes more than one collection);
			// an add's answer (its new id) joins the request fields they read
			Map<String, String> next = new LinkedHashMap<>(params);
			if ("add".equals(str(row, "op", "")) && r.result != null) {
				texts(r.result.getAsJsonObject()).forEach(next::putIfAbsent);
			}
			// a then row with when runs only where its pairs hold, as a named row is chosen
			for (JsonElement t : row.has("then") && r.code == outcome(row, "ok", null).code ? row.getAsJsonArray("then") : new JsonArray()) {
				if (holds(t.getAsJsonObject(), next)) {
					run(t.getAsJsonObject(), next);
				}
			}
			if (row.has("bare")) {
				// OAuth-style answer without the envelope: the result object itself, or 400 {"error": msg}.
				JsonObject error = new JsonObject();
				error.addProperty("error", r.msg);
				log((r.result == null ? 400 : 200) + " " + host + "/" + name + " " + masked(params));
				send(ex, r.result == null ? 400 : 200, "application/json; charset=utf-8", (r.result == null ? error : r.result).toString());
				return;
			}
			JsonObject envelope = new JsonObject();
			envelope.addProperty("code", String.valueOf(r.code));
			envelope.addProperty("msg", r.msg);
			envelope.add("result", r.result == null ? new JsonPrimitive("") : encode(r.result, rawFields(row)));
			log(r.code + " " + host + "/" + name + " " + masked(params));
			send(ex, 200, "application/json; charset=utf-8", envelope.toString());
		} catch (Exception e) {
			log("500 " + ex.getRequestURI() + " " + e);
			send(ex, 500, "text/plain", "stand-in error: " + e + "\n");
		}
	}

	/**
	 * Test-only: marks a user's membership as paid (is_payment 1), for requests from the loopback address only.
	 * Every seeded user starts unpaid; only a test's own call makes one paid.
	 */
	private static void testPay(HttpExchange ex, String userId) throws IOException {
		if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
			send(ex, 403, "text/plain", "loopback only\n");
		} else if (userId == null || store.edit("users", Map.of("user_id", userId), Map.of("is_payment", "1")) == 0) {
			send(ex, 404, "text/plain", "no user " + userId + "\n");
		} else {
			send(ex, 200, "text/plain", "paid\n");
		}
	}

	/** Test-only: the last SMS code issued to a phone number, for requests from the loopback address only. */
	private static void testCode(HttpExchange ex, String tel) throws IOException {
		StandInStore.SmsCode c = tel == null ? null : store.getCode(tel);
		if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
			send(ex, 403, "text/plain", "loopback only\n");
		} else if (c == null) {
			send(ex, 404, "text/plain", "no code for " + tel + "\n");
		} else {
			send(ex, 200, "text/plain", c.code);
		}
	}

	/**
	 * op "file": the record of the row's collection whose "name" is the request path, sent as a plain file
	 * (its "content" as UTF-8 bytes, type "type"), honouring a "Range: bytes=from-[to]" header (206).
	 */
	private static void sendFile(HttpExchange ex, JsonObject row, String path) throws IOException {
		List<JsonObject> found = store.select(row.get("collection").getAsString(), Map.of("name", path));
		if (found.isEmpty()) {
			log("404 file " + path);
			send(ex, 404, "text/plain", "no file " + path + "\n");
			return;
		}
		byte[] all = found.get(0).has("base64") ? Base64.getDecoder().decode(StandInStore.text(found.get(0), "base64"))
				: StandInStore.text(found.get(0), "content").getBytes(StandardCharsets.UTF_8);
		int from = 0;
		int to = all.length - 1;
		Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		boolean partial = range.matches() && !range.group(1).isEmpty();
		if (partial) {
			from = Math.min(Integer.parseInt(range.group(1)), all.length);
			to = range.group(2).isEmpty() ? to : Math.min(Integer.parseInt(range.group(2)), to);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		}
		byte[] bytes = java.util.Arrays.copyOfRange(all, from, Math.max(from, to + 1));
		log((partial ? "206 file " : "200 file ") + path + " " + bytes.length + " bytes");
		ex.getResponseHeaders().set("Content-Type", StandInStore.text(found.get(0), "type"));
		ex.sendResponseHeaders(partial ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Form fields of an urlencoded or multipart body; a file part is given as its file name. */
	private static void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0) {
			return;
		}
		Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (b == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !b.find()) {
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
			return;
		}
		// Bytes are kept one char each (ISO-8859-1) while splitting, and read as UTF-8 afterwards.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4).replaceFirst("\r\n$", "");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				String v = file.find() ? file.group(1) : value;
				params.put(new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
						new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Request fields for the log, with passwords and codes hidden. */
	private static String masked(Map<String, String> params) {
		Map<String, String> m = new LinkedHashMap<>(params);
		m.replaceAll((k, v) -> k.contains("pwd") || k.contains("pass") || k.equals("_bearer") ? "***" : v);
		return m.toString();
	}

	// ---------------------------------------------------------------- table

	/**
	 * The first row with this name whose hosts hold the host (a row without hosts serves any host) and whose
	 * "when" = {request field: value} pairs all hold (one name answering differently by a mode field); a null value: the request lacks that field.
	 */
	private static JsonObject route(String host, String name, Map<String, String> params) {
		for (JsonElement e : table.getAsJsonArray("endpoints")) {
			JsonObject row = e.getAsJsonObject();
			if (!row.get("name").getAsString().equals(name) && !(row.has("path") && name.matches(row.get("path").getAsString()))) {
				continue;
			}
			if (!holds(row, params)) {
				continue;
			}
			if (!row.has("hosts") || strings(row.getAsJsonArray("hosts")).contains(host)) {
				return row;
			}
		}
		return null;
	}

	/** Whether the request meets the row's "when" = {request field: value} pairs (a null value: the request lacks that field). */
	private static boolean holds(JsonObject row, Map<String, String> params) {
		return !row.has("when") || row.getAsJsonObject("when").entrySet().stream()
				.allMatch(w -> w.getValue().isJsonNull() ? !params.containsKey(w.getKey())
						: w.getValue().getAsString().equals(params.getOrDefault(w.getKey(), "")));
	}

	private static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		if (a != null) {
			a.forEach(e -> out.add(e.getAsString()));
		}
		return out;
	}

	private static String str(JsonObject row, String key, String dflt) {
		return row.has(key) ? row.get(key).getAsString() : dflt;
	}

	private static Set<String> rawFields(JsonObject row) {
		return new HashSet<>(strings(row.getAsJsonArray("raw")));
	}

	/** Reply for an outcome, from the row's codes or the defaults. */
	private static Reply outcome(JsonObject row, String outcome, JsonElement result) {
		JsonObject codes = row.has("codes") ? row.getAsJsonObject("codes") : new JsonObject();
		if (codes.has(outcome)) {
			JsonArray c = codes.getAsJsonArray(outcome);
			return new Reply(c.get(0).getAsInt(), c.get(1).getAsString(), result);
		}
		return outcome.equals("ok") ? new Reply(100, "success", result) : new Reply(101, "no data", result);
	}

	/**
	 * {record field: request value} for the row's key (match, filter, ...); null when a required
	 * field is missing from the request.
	 */
	private static Map<String, String> where(JsonObject row, String key, Map<String, String> params, boolean required) {
		Map<String, String> w = new LinkedHashMap<>();
		if (!row.has(key)) {
			return w;
		}
		for (Map.Entry<String, JsonElement> m : row.getAsJsonObject(key).entrySet()) {
			String v = params.get(m.getValue().getAsString());
			if (v == null || v.isEmpty() || !required && strings(row.getAsJsonArray("any")).contains(v)) {
				if (required) {
					return null;
				}
				continue;
			}
			w.put(m.getKey(), v);
		}
		return w;
	}

	/** The records whose fields hold the texts of the row's like = {record field: request field} (any case; an empty request field is skipped). */
	private static List<JsonObject> liked(JsonObject row, Map<String, String> params, List<JsonObject> records) {
		Map<String, String> like = where(row, "like", params, false);
		records.removeIf(r -> like.entrySet().stream().anyMatch(l ->
				!StandInStore.text(r, l.getKey()).toLowerCase(Locale.ROOT).contains(l.getValue().toLowerCase(Locale.ROOT))));
		// range = {record field: [request field of the least, of the most]}: numbers; an empty or "0" bound is open (both open keep every record).
		// Bounds that are dates (yyyy-MM-dd...) compare with the record's time (text, or seconds), the most bound taking its whole day.
		for (Map.Entry<String, JsonElement> g : row.has("range") ? row.getAsJsonObject("range").entrySet() : java.util.Set.<Map.Entry<String, JsonElement>>of()) {
			List<String> bounds = strings(g.getValue().getAsJsonArray());
			String lo = params.getOrDefault(bounds.get(0), "");
			String hi = params.getOrDefault(bounds.get(1), "");
			boolean loOpen = lo.isEmpty() || lo.equals("0");
			boolean hiOpen = hi.isEmpty() || hi.equals("0");
			records.removeIf(r -> {
				// both bounds open: every record stays, one holding a text (such as a time) too
				if (loOpen && hiOpen) {
					return false;
				}
				if ((lo + " " + hi).matches(".*\\d{4}-\\d.*")) {
					String t = StandInStore.text(r, g.getKey());
					String d = t.matches("\\d{9,}") ? java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(Long.parseLong(t)),
							java.time.ZoneId.systemDefault()).toString().replace('T', ' ') : t;
					return !loOpen && d.compareTo(lo) < 0 || !hiOpen && d.substring(0, Math.min(d.length(), hi.length())).compareTo(hi) > 0;
				}
				try {
					java.math.BigDecimal x = new java.math.BigDecimal(StandInStore.text(r, g.getKey()));
					return !loOpen && x.compareTo(new java.math.BigDecimal(lo)) < 0 || !hiOpen && x.compareTo(new java.math.BigDecimal(hi)) > 0;
				} catch (NumberFormatException e) {
					return true;
				}
			});
		}
		return records;
	}

	/**
	 * The records ordered by the row's sort = {param: request field, by: {its value: "field" | "-field" (descending)}};
	 * numbers compare as numbers. An unknown value keeps store order.
	 */
	private static List<JsonObject> sorted(JsonObject row, Map<String, String> params, List<JsonObject> records) {
		JsonObject sort = row.has("sort") ? row.getAsJsonObject("sort") : null;
		JsonElement by = sort == null ? null : sort.getAsJsonObject("by").get(params.getOrDefault(sort.get("param").getAsString(), ""));
		if (by == null) {
			return records;
		}
		String field = by.getAsString().replaceFirst("^-", "");
		java.util.Comparator<JsonObject> c = (a, b) -> {
			String x = StandInStore.text(a, field);
			String y = StandInStore.text(b, field);
			try {
				return new java.math.BigDecimal(x).compareTo(new java.math.BigDecimal(y));
			} catch (NumberFormatException e) {
				return x.compareTo(y);
			}
		};
		records.sort(by.getAsString().startsWith("-") ? c.reversed() : c);
		return records;
	}

	/** The records whose parent field holds parentId, each shown with its own such records under the row's children key. */
	private static JsonArray tree(JsonObject row, String coll, String parentId) {
		Map<String, String> w = new LinkedHashMap<>();
		w.put(row.get("parent").getAsString(), parentId);
		fixed(row, w);
		JsonArray out = new JsonArray();
		for (JsonObject r : store.select(coll, w)) {
			JsonObject v = view(row, r);
			v.add(row.get("children").getAsString(), tree(row, coll, StandInStore.text(r, row.get("id").getAsString())));
			out.add(v);
		}
		return out;
	}

	/**
	 * The shown record with the row's nest = {key: {collection, on: {its field: this record's field}, where, view, count}}:
	 * under each key, the list of related records (and under count, their number).
	 */
	private static JsonObject nested(JsonObject row, JsonObject record, JsonObject shown) {
		for (Map.Entry<String, JsonElement> n : row.has("nest") ? row.getAsJsonObject("nest").entrySet() : java.util.Set.<Map.Entry<String, JsonElement>>of()) {
			JsonObject spec = n.getValue().getAsJsonObject();
			Map<String, String> w = new LinkedHashMap<>();
			spec.getAsJsonObject("on").entrySet().forEach(o -> w.put(o.getKey(), StandInStore.text(record, o.getValue().getAsString())));
			fixed(spec, w);
			JsonArray list = new JsonArray();
			store.select(spec.get("collection").getAsString(), w).forEach(r -> list.add(view(spec, r)));
			shown.add(n.getKey(), list);
			// count = F: their number under F as well
			if (spec.has("count")) {
				shown.addProperty(spec.get("count").getAsString(), String.valueOf(list.size()));
			}
		}
		return shown;
	}

	/** Adds the row's fixed {record field: value} pairs ("where") to a condition. */
	private static void fixed(JsonObject row, Map<String, String> w) {
		if (row.has("where")) {
			row.getAsJsonObject("where").entrySet().forEach(f -> w.put(f.getKey(), f.getValue().getAsString()));
		}
	}

	/** The record as the row shows it: the view's fields ("" when absent), or all fields but the hidden ones. */
	private static JsonObject view(JsonObject row, JsonObject record) {
		JsonObject out = new JsonObject();
		if (row.has("view")) {
			for (String f : strings(table.getAsJsonObject("views").getAsJsonArray(row.get("view").getAsString()))) {
				// "name=field" shows the record field under another name (a list as its JSON text)
				String[] as = f.split("=", 2);
				out.addProperty(as[0], StandInStore.text(record, as[as.length - 1]));
			}
			return out;
		}
		List<String> hidden = strings(table.getAsJsonArray("hidden"));
		for (Map.Entry<String, JsonElement> e : record.entrySet()) {
			if (!hidden.contains(e.getKey())) {
				out.add(e.getKey(), e.getValue());
			}
		}
		return out;
	}

	/** The file names (without their folders) of the non-empty file parts whose names fit regex, in part-name order. */
	private static List<String> files(Map<String, String> params, String regex) {
		List<String> out = new ArrayList<>();
		new java.util.TreeMap<>(params).forEach((part, v) -> {
			if (part.matches(regex) && !v.isEmpty()) {
				out.add(v.replaceAll(".*[/\\\\]", ""));
			}
		});
		return out;
	}

	/**
	 * gather (add rows) = {record field: spec}: a list field on the new record, made of the records of spec.collection
	 * whose spec.on field is one of the comma-listed values of request field spec.split (their spec.fields), or, with
	 * spec.files = a part regex, of one item per file part: {spec.id: 1, 2, ..., spec.urls' fields with {file}}, or, with
	 * spec.texts = request fields holding comma lists, of one item per listed value: {spec.id: 1, 2, ..., the value split
	 * at '|' into the fields spec.parts 'a|b|...'}; spec.first = {record field: item field} sets those fields of the new
	 * record from the list's first item.
	 */
	private static void gather(JsonObject row, Map<String, String> req, String coll, String idField, String id) {
		for (Map.Entry<String, JsonElement> g : row.has("gather") ? row.getAsJsonObject("gather").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
			JsonObject spec = g.getValue().getAsJsonObject();
			JsonArray list = new JsonArray();
			if (spec.has("split")) {
				for (String v : req.getOrDefault(spec.get("split").getAsString(), "").split(",")) {
					for (JsonObject r : store.select(spec.get("collection").getAsString(), Map.of(spec.get("on").getAsString(), v.trim()))) {
						JsonObject item = new JsonObject();
						strings(spec.getAsJsonArray("fields")).forEach(f -> item.addProperty(f, StandInStore.text(r, f)));
						list.add(item);
					}
				}
			} else if (spec.has("texts")) {
				for (String field : strings(spec.getAsJsonArray("texts"))) {
					for (String v : listed(req, field)) {
						JsonObject item = new JsonObject();
						item.addProperty(spec.get("id").getAsString(), String.valueOf(list.size() + 1));
						item(spec.get("parts").getAsString(), v).forEach(item::addProperty);
						list.add(item);
					}
				}
			} else {
				for (String file : files(req, spec.get("files").getAsString())) {
					JsonObject item = new JsonObject();
					item.addProperty(spec.get("id").getAsString(), String.valueOf(list.size() + 1));
					spec.getAsJsonObject("urls").entrySet().forEach(u -> item.addProperty(u.getKey(), u.getValue().getAsString().replace("{file}", file)));
					list.add(item);
				}
			}
			store.putList(coll, Map.of(idField, id), g.getKey(), list);
			// first = {record field: item field}: the new record takes these fields of the list's first item
			if (spec.has("first") && list.size() > 0) {
				Map<String, String> first = new LinkedHashMap<>();
				spec.getAsJsonObject("first").entrySet().forEach(f -> first.put(f.getKey(), StandInStore.text(list.get(0).getAsJsonObject(), f.getValue().getAsString())));
				store.edit(coll, Map.of(idField, id), first);
			}
		}
	}

	/**
	 * take = {collection, split, sep, on, match, into, id, fields, where, sums, set}: the records of collection whose 'on' is
	 * one of the values of request field split (split by sep) and that meet match leave it, each made a record of 'into'
	 * (id field 'id'; no into: none is made) holding the new record's id, its fields ('new=its') and the fixed where; sums
	 * (as a row's) adds each made record's numbers onto a related record, such as the new one; with set (as a row's) the
	 * records stay in collection with those fields set instead of leaving.
	 */
	private static void take(JsonObject row, Map<String, String> req, String idField, String id) {
		JsonObject spec = row.has("take") ? row.getAsJsonObject("take") : null;
		Map<String, String> w = spec == null ? null : where(spec, "match", req, true);
		for (String v : w == null ? new String[0] : req.getOrDefault(spec.get("split").getAsString(), "").split(Pattern.quote(str(spec, "sep", ",")))) {
			w.put(spec.get("on").getAsString(), v.trim());
			for (JsonObject r : store.select(spec.get("collection").getAsString(), w)) {
				Map<String, String> item = new LinkedHashMap<>(Map.of(idField, id));
				for (String f : strings(spec.getAsJsonArray("fields"))) {
					String[] as = f.split("=", 2);
					item.put(as[0], StandInStore.text(r, as[as.length - 1]));
				}
				fixed(spec, item);
				if (spec.has("into")) {
					store.add(spec.get("into").getAsString(), spec.get("id").getAsString(), item);
				}
				sums(spec, item, java.math.BigDecimal.ONE);
			}
			// set (as a row's): the records stay in collection with these fields set, instead of leaving it
			if (spec.has("set")) {
				store.edit(spec.get("collection").getAsString(), w, stored(spec, Map.of()));
			} else {
				store.delete(spec.get("collection").getAsString(), w);
			}
		}
	}

	/** The values of a request field holding a comma list, trimmed, the empty ones left out. */
	private static List<String> listed(Map<String, String> params, String field) {
		List<String> out = new ArrayList<>();
		for (String v : params.getOrDefault(field, "").split(",")) {
			if (!v.trim().isEmpty()) {
				out.add(v.trim());
			}
		}
		return out;
	}

	/** An each value as fields: a record field 'a|b|...' takes the value split at '|' (a, b, ...), a plain one the whole value. */
	private static Map<String, String> item(String fields, String value) {
		Map<String, String> out = new LinkedHashMap<>();
		String[] names = fields.split("\\|");
		String[] parts = value.split("\\|", names.length);
		for (int i = 0; i < names.length; i++) {
			out.put(names[i], i < parts.length ? parts[i] : "");
		}
		return out;
	}

	/** Request fields to store on add/edit: the row's store list, or every field but "v". */
	private static Map<String, String> stored(JsonObject row, Map<String, String> params) {
		Map<String, String> out = new LinkedHashMap<>();
		if (row.has("store")) {
			for (String f : strings(row.getAsJsonArray("store"))) {
				// "field=param" stores the request field param under another record field name
				String[] as = f.split("=", 2);
				if (params.containsKey(as[as.length - 1])) {
					out.put(as[0], params.get(as[as.length - 1]));
				}
			}
		} else {
			out.putAll(params);
			out.remove("v");
		}
		// set = fixed {record field: value} pairs an add/edit writes as well (a state the action puts the record in)
		// ({now} in a value is the current time, as the app's records write it; {seconds} the same in seconds)
		if (row.has("set")) {
			row.getAsJsonObject("set").entrySet().forEach(f -> out.put(f.getKey(), f.getValue().getAsString()
					.replace("{now}", now("yyyy-MM-dd HH:mm")).replace("{seconds}", String.valueOf(System.currentTimeMillis() / 1000))));
		}
		return out;
	}

	// ---------------------------------------------------------------- operations

	private static Reply run(JsonObject row, Map<String, String> params) throws Exception {
		String op = row.get("op").getAsString();
		String coll = str(row, "collection", null);
		Map<String, String> match = where(row, "match", params, true);
		switch (op) {
			case "get": {
				List<JsonObject> found = match == null ? List.of() : store.select(coll, match);
				if (found.isEmpty()) {
					return outcome(row, "not_found", null);
				}
				// newest = true: the record added last answers (the store keeps the order records came in)
				if (row.has("newest")) {
					java.util.Collections.reverse(found);
				}
				// cases: the first {where: {record field: value}, code: [code, msg]} the record meets answers instead of ok.
				for (JsonElement c : row.has("cases") ? row.getAsJsonArray("cases") : new JsonArray()) {
					JsonObject k = c.getAsJsonObject();
					if (k.getAsJsonObject("where").entrySet().stream()
							.allMatch(f -> StandInStore.text(found.get(0), f.getKey()).equals(f.getValue().getAsString()))) {
						JsonArray code = k.getAsJsonArray("code");
						return new Reply(code.get(0).getAsInt(), code.get(1).getAsString(), view(row, found.get(0)));
					}
				}
				if (row.has("part")) {
					// part = F: the record's own list field F is the result
					JsonElement part = found.get(0).get(row.get("part").getAsString());
					// a text field goes out as a plain text result (non-empty)
					boolean text = part != null && part.isJsonPrimitive() && !part.getAsString().isEmpty();
					return !text && (part == null || !part.isJsonArray() || part.getAsJsonArray().size() == 0) ? outcome(row, "empty", null) : outcome(row, "ok", part);
				}
				JsonObject shown = view(row, found.get(0));
				if (row.has("times") || row.has("copy")) {
					// times and copy on a get: products and related records' fields over the record's fields and the request's
					Map<String, String> now = new LinkedHashMap<>(params);
					now.putAll(texts(found.get(0)));
					copied(row, now, new LinkedHashMap<>()).forEach(shown::addProperty);
				}
				return outcome(row, "ok", shown);
			}
			case "list": {
				if (match == null) {
					return outcome(row, "empty", null);
				}
				match.putAll(where(row, "filter", params, false));
				fixed(row, match);
				List<JsonObject> found = sorted(row, params, liked(row, params, store.select(coll, match)));
				String page = params.get(str(row, "page", "page"));
				if (page != null && !page.isEmpty()) {
					String sizeText = params.get(str(row, "page_size", "page_size"));
					int size = sizeText == null || sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
					int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
					found = from >= found.size() ? List.of() : found.subList(from, Math.min(found.size(), from + size));
				}
				if (found.isEmpty()) {
					return outcome(row, "empty", null);
				}
				JsonArray list = new JsonArray();
				found.forEach(r -> list.add(nested(row, r, view(row, r))));
				if (row.has("wrap")) {
					JsonObject wrapped = new JsonObject();
					wrapped.add(row.get("wrap").getAsString(), list);
					return outcome(row, "ok", wrapped);
				}
				return outcome(row, "ok", list);
			}
			case "add": {
				if (match == null) {
					return outcome(row, "not_found", null);
				}
				// unique = true: a record already matching 'match' answers 'exists' and nothing is added;
				// unique = {record field: time pattern}: only such a record whose field begins with the time now in that pattern (once a day)
				if (row.has("unique") && store.select(coll, match).stream().anyMatch(r -> !row.get("unique").isJsonObject() || row.getAsJsonObject("unique")
						.entrySet().stream().allMatch(u -> StandInStore.text(r, u.getKey()).startsWith(now(u.getValue().getAsString()))))) {
					return outcome(row, "exists", null);
				}
				// json = {record field: request field}: the request field's JSON list goes into the record as a list, and store
				// reads its items as 'request field[i].key' and its length as 'request field.size'; text that is no JSON list: 'bad_json';
				// {list: request field, fields: {new key: its key}} gives each stored item its keys under new names too
				Map<String, JsonArray> lists = new LinkedHashMap<>();
				Map<String, String> items = new LinkedHashMap<>();
				for (Map.Entry<String, JsonElement> j : row.has("json") ? row.getAsJsonObject("json").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
					JsonObject spec = j.getValue().isJsonObject() ? j.getValue().getAsJsonObject() : null;
					String name = spec == null ? j.getValue().getAsString() : spec.get("list").getAsString();
					try {
						lists.put(j.getKey(), new com.google.gson.Gson().getAdapter(JsonElement.class).fromJson(params.getOrDefault(name, "")).getAsJsonArray());
					} catch (IOException | RuntimeException e) {
						return outcome(row, "bad_json", null);
					}
					JsonArray list = lists.get(j.getKey());
					items.put(name + ".size", String.valueOf(list.size()));
					for (int i = 0; i < list.size(); i++) {
						String at = name + "[" + i + "].";
						texts(list.get(i).isJsonObject() ? list.get(i).getAsJsonObject() : new JsonObject()).forEach((k, v) -> items.put(at + k, v));
						for (Map.Entry<String, JsonElement> f : spec == null || !list.get(i).isJsonObject() ? Set.<Map.Entry<String, JsonElement>>of() : spec.getAsJsonObject("fields").entrySet()) {
							list.get(i).getAsJsonObject().addProperty(f.getKey(), items.getOrDefault(at + f.getValue().getAsString(), ""));
						}
					}
				}
				// each = {record field: request field holding a comma list}: one record per listed value, made as if
				// that request field held the single value (so store and copy read it)
				Map.Entry<String, JsonElement> each = row.has("each") ? row.getAsJsonObject("each").entrySet().iterator().next() : null;
				String idField = row.get("id").getAsString();
				JsonObject result = new JsonObject();
				for (String v : each == null ? java.util.Collections.<String>singletonList(null) : listed(params, each.getValue().getAsString())) {
					Map<String, String> req = new LinkedHashMap<>(params);
					req.putAll(items);
					if (v != null) {
						req.put(each.getValue().getAsString(), v);
					}
					Map<String, String> fields = stored(row, req);
					fields.putAll(match);
					if (v != null) {
						fields.putAll(item(each.getKey(), v));
					}
					fields.putAll(copied(row, req, fields));
					fixed(row, fields);
					// links = {record field: [file part, text with {file}]}: the part's file name put into a link
					for (Map.Entry<String, JsonElement> l : row.has("links") ? row.getAsJsonObject("links").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
						for (String file : files(req, Pattern.quote(l.getValue().getAsJsonArray().get(0).getAsString()))) {
							fields.put(l.getKey(), l.getValue().getAsJsonArray().get(1).getAsString().replace("{file}", file));
						}
					}
					String id = store.add(coll, idField, fields);
					lists.forEach((f, list) -> store.putList(coll, Map.of(idField, id), f, list));
					sums(row, fields, java.math.BigDecimal.ONE);
					result.addProperty(idField, id);
					// format = {record field: text with {field} = that field of the new record, {now} = the time}: stored and answered beside the id
					fields.put(idField, id);
					for (Map.Entry<String, JsonElement> f : row.has("format") ? row.getAsJsonObject("format").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
						String text = Pattern.compile("\\{(\\w+)\\}").matcher(f.getValue().getAsString()).replaceAll(m -> Matcher.quoteReplacement(m.group(1).equals("now")
								? now("yyyy-MM-dd HH:mm:ss") : fields.getOrDefault(m.group(1), "")));
						store.edit(coll, Map.of(idField, id), Map.of(f.getKey(), text));
						result.addProperty(f.getKey(), text);
					}
					gather(row, req, coll, idField, id);
					take(row, req, idField, id);
				}
				return outcome(row, result.size() > 0 ? "ok" : "not_found", result.size() > 0 ? result : null);
			}
			case "edit": {
				Map<String, String> fields = stored(row, params);
				if (match != null && row.has("copy")) {
					// copy and times read the record as it stands, overlaid by the request
					Map<String, String> now = new LinkedHashMap<>();
					store.select(coll, match).stream().limit(1).forEach(r -> now.putAll(texts(r)));
					now.putAll(params);
					fields.putAll(copied(row, now, fields));
				}
				fixed(row, fields);
				// sums (as an add's): the edited record's old numbers come off the related record, its new ones go on
				List<JsonObject> before = match == null || row.has("each") || !row.has("sums") ? List.of() : store.select(coll, match);
				before.forEach(r -> sums(row, texts(r), java.math.BigDecimal.ONE.negate()));
				int n = match == null || row.has("each") ? 0 : store.edit(coll, match, fields);
				if (!before.isEmpty()) {
					store.select(coll, match).forEach(r -> sums(row, texts(r), java.math.BigDecimal.ONE));
				}
				// each = {'field|field...': request field holding a comma list}: one edit per listed value, of the record
				// (with match) whose first field holds the value's first part
				for (Map.Entry<String, JsonElement> e : row.has("each") && match != null ? row.getAsJsonObject("each").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
					for (String v : listed(params, e.getValue().getAsString())) {
						Map<String, String> one = new LinkedHashMap<>(match);
						Map<String, String> f = new LinkedHashMap<>(fields);
						f.putAll(item(e.getKey(), v));
						String first = e.getKey().split("\\|")[0];
						one.put(first, f.remove(first));
						n += store.edit(coll, one, f);
					}
				}
				// answer = true: the edited record goes back as the result (through the row's view)
				return outcome(row, n > 0 ? "ok" : "not_found", n > 0 && row.has("answer") ? view(row, store.select(coll, match).get(0)) : null);
			}
			case "delete": {
				List<JsonObject> gone = match == null || row.has("each") || row.has("part") ? List.of() : store.select(coll, match);
				// part = F: the matching items of each record's list field F go, not the records
				int n = match == null ? 0 : row.has("part") ? store.deleteItems(coll, row.get("part").getAsString(), match)
						: row.has("each") ? 0 : store.delete(coll, match);
				for (JsonObject r : gone) {
					sums(row, texts(r), java.math.BigDecimal.ONE.negate());
				}
				// each = {record field: request field holding a comma list}: every listed record goes
				for (Map.Entry<String, JsonElement> e : row.has("each") && match != null ? row.getAsJsonObject("each").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
					for (String v : listed(params, e.getValue().getAsString())) {
						Map<String, String> one = new LinkedHashMap<>(match);
						one.put(e.getKey(), v);
						n += store.delete(coll, one);
					}
				}
				return outcome(row, n > 0 ? "ok" : "not_found", null);
			}
			case "login":
				return login(row, params, coll, match);
			case "send_code":
				return sendCode(row, params, coll, match);
			case "code_login":
				return codeLogin(row, params, coll, match);
			case "count": {
				JsonObject result = new JsonObject();
				for (Map.Entry<String, JsonElement> c : row.getAsJsonObject("counts").entrySet()) {
					JsonObject spec = c.getValue().getAsJsonObject();
					Map<String, String> w = where(spec, "match", params, true);
					if (w != null && spec.has("where")) {
						spec.getAsJsonObject("where").entrySet().forEach(f -> w.put(f.getKey(), f.getValue().getAsString()));
					}
					result.addProperty(c.getKey(), w == null ? 0 : store.count(spec.get("collection").getAsString(), w));
				}
				return outcome(row, "ok", result);
			}
			case "each": {
				// One entry per value of a request field split by "split": {key: value, flag: "1" when a record of the
				// collection matches "match" with its "on" field equal to the value, else "0"}.
				if (match == null) {
					return outcome(row, "empty", null);
				}
				JsonArray list = new JsonArray();
				for (String value : params.getOrDefault(row.get("param").getAsString(), "").split(Pattern.quote(row.get("split").getAsString()))) {
					if (value.isEmpty()) {
						continue;
					}
					Map<String, String> w = new LinkedHashMap<>(match);
					w.put(row.get("on").getAsString(), value);
					JsonObject o = new JsonObject();
					o.addProperty(row.get("key").getAsString(), value);
					o.addProperty(row.get("flag").getAsString(), store.count(coll, w) > 0 ? "1" : "0");
					list.add(o);
				}
				return list.size() == 0 ? outcome(row, "empty", null) : outcome(row, "ok", list);
			}
			case "groups": {
				// The records (chosen like a list row) grouped by one field, newest key first, a page of groups at a time.
				if (match == null) {
					return outcome(row, "empty", null);
				}
				match.putAll(where(row, "filter", params, false));
				fixed(row, match);
				String by = row.get("by").getAsString();
				Map<String, JsonArray> groups = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
				for (JsonObject r : liked(row, params, store.select(coll, match))) {
					groups.computeIfAbsent(StandInStore.text(r, by), k -> new JsonArray()).add(view(row, r));
				}
				List<Map.Entry<String, JsonArray>> found = new ArrayList<>(groups.entrySet());
				String page = params.get(str(row, "page", "page"));
				if (page != null && !page.isEmpty()) {
					String sizeText = params.get(str(row, "page_size", "page_size"));
					int size = sizeText == null || sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
					int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
					found = from >= found.size() ? List.of() : found.subList(from, Math.min(found.size(), from + size));
				}
				if (found.isEmpty()) {
					return outcome(row, "empty", null);
				}
				JsonArray list = new JsonArray();
				for (Map.Entry<String, JsonArray> g : found) {
					JsonObject o = new JsonObject();
					o.addProperty(by, g.getKey());
					o.addProperty(row.get("count").getAsString(), g.getValue().size());
					o.add(row.get("items").getAsString(), g.getValue());
					list.add(o);
				}
				return outcome(row, "ok", list);
			}
			case "tree": {
				JsonArray roots = tree(row, coll, str(row, "root", "0"));
				return roots.size() == 0 ? outcome(row, "empty", null) : outcome(row, "ok", roots);
			}
			case "lists": {
				// One result object holding several lists, each {collection, match, filter, where, view} like a list row.
				JsonObject result = new JsonObject();
				for (Map.Entry<String, JsonElement> l : row.getAsJsonObject("lists").entrySet()) {
					JsonObject spec = l.getValue().getAsJsonObject();
					Map<String, String> w = where(spec, "match", params, true);
					JsonArray list = new JsonArray();
					if (w != null) {
						w.putAll(where(spec, "filter", params, false));
						fixed(spec, w);
						sorted(spec, params, liked(spec, params, store.select(spec.get("collection").getAsString(), w))).forEach(r -> list.add(view(spec, r)));
					}
					if (spec.has("value")) {
						// value = one field of the first record found, else the spec's "default"
						result.addProperty(l.getKey(), list.size() == 0 ? str(spec, "default", "")
								: StandInStore.text(list.get(0).getAsJsonObject(), spec.get("value").getAsString()));
					} else if (spec.has("sum")) {
						// sum = F: the total of the numbers in field F of the records found (a record without one adds nothing)
						java.math.BigDecimal total = java.math.BigDecimal.ZERO;
						for (JsonElement r : list) {
							total = total.add(number(StandInStore.text(r.getAsJsonObject(), spec.get("sum").getAsString())));
						}
						result.addProperty(l.getKey(), total.toPlainString());
					} else if (spec.has("one")) {
						result.add(l.getKey(), list.size() == 0 ? new JsonObject() : list.get(0));
					} else {
						result.add(l.getKey(), list);
					}
				}
				return outcome(row, "ok", result);
			}
			case "upload": {
				// Each file part whose name fits the row's files pattern becomes a stored record: the row's urls
				// {record field: text with {file} for the part's file name}, the match fields and an id; the
				// records go out as a list in part-name order (one = true: the first alone).
				JsonArray list = new JsonArray();
				for (String file : files(params, str(row, "files", ".*"))) {
					Map<String, String> fields = new LinkedHashMap<>(match == null ? Map.of() : match);
					row.getAsJsonObject("urls").entrySet().forEach(u -> fields.put(u.getKey(), u.getValue().getAsString().replace("{file}", file)));
					if (coll != null) {
						fields.put(row.get("id").getAsString(), store.add(coll, row.get("id").getAsString(), fields));
					}
					JsonObject rec = new JsonObject();
					fields.forEach(rec::addProperty);
					list.add(rec);
				}
				if (list.size() == 0) {
					return outcome(row, "empty", null);
				}
				if (row.has("texts")) {
					// texts = {result field: [part-name regex, item text with {file}, separator]}: one joined text each
					JsonObject result = new JsonObject();
					for (Map.Entry<String, JsonElement> f : row.getAsJsonObject("texts").entrySet()) {
						JsonArray spec = f.getValue().getAsJsonArray();
						List<String> items = new ArrayList<>();
						files(params, spec.get(0).getAsString()).forEach(file -> items.add(spec.get(1).getAsString().replace("{file}", file)));
						result.addProperty(f.getKey(), String.join(spec.get(2).getAsString(), items));
					}
					return outcome(row, "ok", result);
				}
				return outcome(row, "ok", row.has("one") ? list.get(0) : list);
			}
			default:
				throw new IllegalArgumentException("unknown op " + op);
		}
	}

	/**
	 * sums = [{collection, match: {its field: field of the record}, fields: {its field: field of the record}}]: the
	 * added record's numbers (sign 1) or a removed one's (sign -1) are added onto the fields of the related record.
	 */
	private static void sums(JsonObject row, Map<String, String> record, java.math.BigDecimal sign) {
		for (JsonElement e : row.has("sums") ? row.getAsJsonArray("sums") : new JsonArray()) {
			JsonObject spec = e.getAsJsonObject();
			Map<String, String> w = new LinkedHashMap<>();
			spec.getAsJsonObject("match").entrySet().forEach(m -> w.put(m.getKey(), record.getOrDefault(m.getValue().getAsString(), "")));
			List<JsonObject> related = store.select(spec.get("collection").getAsString(), w);
			Map<String, String> f = new LinkedHashMap<>();
			spec.getAsJsonObject("fields").entrySet().stream().filter(t -> !related.isEmpty()).forEach(t -> f.put(t.getKey(),
					number(StandInStore.text(related.get(0), t.getKey())).add(number(record.getOrDefault(t.getValue().getAsString(), "")).multiply(sign)).stripTrailingZeros().toPlainString()));
			store.edit(spec.get("collection").getAsString(), w, f);
		}
	}

	/** The time now in the given pattern (each collection's times are written as its seed writes them). */
	private static String now(String pattern) {
		return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern(pattern));
	}

	/** A record's text fields (its lists and objects left out). */
	private static Map<String, String> texts(JsonObject record) {
		Map<String, String> out = new LinkedHashMap<>();
		record.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive()).forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
		return out;
	}

	/** A field's number; a field that holds none counts as 0. */
	private static java.math.BigDecimal number(String text) {
		return text.matches("-?\\d+(\\.\\d+)?") ? new java.math.BigDecimal(text) : java.math.BigDecimal.ZERO;
	}

	/**
	 * Fields an add/edit row takes from a related record: copy = {collection, match: {its field: request field},
	 * fields: {new field: its field | "object.field" | "list[key=request field].field" (the list item whose key equals
	 * the request field)}, sum: true (each field the total over every record found)}, or a list of such specs; times = {new field:
	 * [field, field, (decimals)]}, the product of two numbers among the stored and copied fields (or the products made before
	 * it), rounded to the decimals given; plus = the same, their sum; over = the same, the first divided by the second.
	 */
	private static Map<String, String> copied(JsonObject row, Map<String, String> params, Map<String, String> fields) {
		Map<String, String> out = new LinkedHashMap<>();
		// copy as a list of such specs: fields from several related records, one after another (a later spec's match
		// may read what an earlier one copied)
		for (JsonElement one : row.has("copy") && row.get("copy").isJsonArray() ? row.getAsJsonArray("copy") : new JsonArray()) {
			JsonObject single = new JsonObject();
			single.add("copy", one);
			Map<String, String> known = new LinkedHashMap<>(params);
			known.putAll(out);
			out.putAll(copied(single, known, fields));
		}
		JsonObject spec = row.has("copy") && row.get("copy").isJsonObject() ? row.getAsJsonObject("copy") : null;
		Map<String, String> w = spec == null ? null : where(spec, "match", params, true);
		List<JsonObject> found = w == null ? List.of() : store.select(spec.get("collection").getAsString(), w);
		Pattern item = Pattern.compile("(\\w+)\\[(\\w+)=(\\w+)\\]\\.(\\w+)");
		// sum = true: each field is the total of its numbers over every record found
		boolean sum = spec != null && spec.has("sum");
		for (Map.Entry<String, JsonElement> f : sum && w != null ? spec.getAsJsonObject("fields").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
			java.math.BigDecimal total = java.math.BigDecimal.ZERO;
			for (JsonObject r : found) {
				total = total.add(number(StandInStore.text(r, f.getValue().getAsString())));
			}
			out.put(f.getKey(), total.stripTrailingZeros().toPlainString());
		}
		for (Map.Entry<String, JsonElement> f : found.isEmpty() || sum ? List.<Map.Entry<String, JsonElement>>of()
				: spec.getAsJsonObject("fields").entrySet()) {
			String path = f.getValue().getAsString();
			Matcher m = item.matcher(path);
			if (!m.matches()) {
				// "object.field": a field of a stored object, such as a moment's txt_json
				String[] dotted = path.split("\\.", 2);
				JsonElement object = found.get(0).get(dotted[0]);
				out.put(f.getKey(), dotted.length == 2 && object != null && object.isJsonObject()
						? StandInStore.text(object.getAsJsonObject(), dotted[1]) : StandInStore.text(found.get(0), path));
				continue;
			}
			JsonElement list = found.get(0).get(m.group(1));
			String key = params.getOrDefault(m.group(3), "");
			if (list != null && list.isJsonArray()) {
				for (JsonElement e : list.getAsJsonArray()) {
					if (e.isJsonObject() && key.equals(StandInStore.text(e.getAsJsonObject(), m.group(2)))) {
						out.put(f.getKey(), StandInStore.text(e.getAsJsonObject(), m.group(4)));
					}
				}
			}
		}
		for (String op : List.of("times", "plus", "over")) {
			Map<String, String> all = new LinkedHashMap<>(params);
			all.putAll(fields);
			all.putAll(out);
			for (Map.Entry<String, JsonElement> t : row.has(op) ? row.getAsJsonObject(op).entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
				JsonArray ab = t.getValue().getAsJsonArray();
				try {
					java.math.BigDecimal a = new java.math.BigDecimal(all.getOrDefault(ab.get(0).getAsString(), ""));
					java.math.BigDecimal b = new java.math.BigDecimal(all.getOrDefault(ab.get(1).getAsString(), ""));
					java.math.BigDecimal c = op.equals("plus") ? a.add(b) : op.equals("over") ? a.divide(b, java.math.MathContext.DECIMAL64) : a.multiply(b);
					// a third entry: rounded to that many decimals (yuan to cents)
					c = ab.size() > 2 ? c.setScale(ab.get(2).getAsInt(), java.math.RoundingMode.HALF_UP) : c;
					// written as the seed writes numbers (no trailing zeros); a later product may take this one
					out.put(t.getKey(), c.stripTrailingZeros().toPlainString());
					all.put(t.getKey(), out.get(t.getKey()));
				} catch (NumberFormatException e) {
					// a factor that is no number leaves the field out
				}
			}
		}
		return out;
	}

	private static Reply login(JsonObject row, Map<String, String> params, String coll, Map<String, String> match) throws Exception {
		List<JsonObject> found = match == null ? List.of() : store.select(coll, match);
		if (found.isEmpty()) {
			return outcome(row, "not_found", null);
		}
		JsonObject user = found.get(0);
		JsonObject secret = row.getAsJsonObject("secret");
		String stored = StandInStore.text(user, secret.get("field").getAsString());
		String given = params.getOrDefault(secret.get("param").getAsString(), "");
		for (String form : strings(secret.getAsJsonArray("forms"))) {
			boolean ok;
			switch (form) {
				case "plain":
					ok = given.equals(stored);
					break;
				case "md5":
					ok = given.equalsIgnoreCase(md5(stored));
					break;
				case "md5_stored":
					// the stored field already holds the MD5 digest (written by an endpoint the app sends it to)
					ok = stored.matches("[0-9a-fA-F]{32}") && given.equalsIgnoreCase(stored);
					break;
				case "base64":
					ok = given.equals(Base64.getEncoder().encodeToString(stored.getBytes(StandardCharsets.UTF_8)));
					break;
				default:
					throw new IllegalArgumentException("unknown password form " + form);
			}
			if (ok && !stored.isEmpty()) {
				if (row.has("store")) {
					// store (a password change): on the right secret these request fields are written to the user first
					store.edit(coll, match, stored(row, params));
					user = store.select(coll, match).get(0);
				}
				return outcome(row, "ok", view(row, user));
			}
		}
		return outcome(row, "bad_secret", null);
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static Reply sendCode(JsonObject row, Map<String, String> params, String coll, Map<String, String> match) {
		String tel = params.getOrDefault(row.get("tel").getAsString(), "");
		String area = params.getOrDefault(row.get("area").getAsString(), "");
		if (!TEL.matcher(tel).matches()) {
			return outcome(row, "bad_tel", null);
		}
		String kind = params.getOrDefault(str(row, "kind", ""), "");
		if (strings(row.getAsJsonArray("need_user")).contains(kind) && (match == null || store.count(coll, match) == 0)) {
			return outcome(row, "not_found", null);
		}
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		store.putCode(tel, area, code);
		log("SMS to +" + area + " " + tel + ": verification code " + code);
		return outcome(row, "ok", null);
	}

	private static Reply codeLogin(JsonObject row, Map<String, String> params, String coll, Map<String, String> match) {
		String tel = params.getOrDefault(row.get("tel").getAsString(), "");
		// a row without "area" checks the code by phone number alone (its request carries no area)
		String area = row.has("area") ? params.getOrDefault(row.get("area").getAsString(), "") : null;
		String given = params.getOrDefault(row.get("code").getAsString(), "");
		StandInStore.SmsCode c = store.getCode(tel);
		if (c == null || area != null && !c.area.equals(area)) {
			return outcome(row, "bad_code", null);
		}
		if (System.currentTimeMillis() - c.issuedAt > row.get("ttl").getAsLong() * 1000) {
			return outcome(row, "expired", null);
		}
		if (!c.code.equals(given)) {
			return outcome(row, "bad_code", null);
		}
		List<JsonObject> found = match == null ? List.of() : store.select(coll, match);
		if (found.isEmpty()) {
			return outcome(row, "not_found", null);
		}
		if (row.has("store")) {
			// A binding: the checked request fields are written to the record before it is answered.
			store.edit(coll, match, stored(row, params));
			found = store.select(coll, match);
		}
		store.removeCode(tel);
		return outcome(row, "ok", view(row, found.get(0)));
	}

	// ---------------------------------------------------------------- encoding

	/**
	 * Base64 (UTF-8) of every leaf value, except the fields named raw ("*" = all), which go as they are. An object
	 * stored under a name ending in _json goes as its JSON text (its own values Base64 first), like any other leaf.
	 */
	private static JsonElement encode(JsonElement e, Set<String> raw) {
		if (raw.contains("*")) {
			return e;
		}
		if (e.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				JsonElement v = f.getKey().endsWith("_json") && f.getValue().isJsonObject()
						? new JsonPrimitive(encode(f.getValue(), raw).toString()) : f.getValue();
				out.add(f.getKey(), raw.contains(f.getKey()) ? v : encode(v, raw));
			}
			return out;
		}
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			e.getAsJsonArray().forEach(x -> out.add(encode(x, raw)));
			return out;
		}
		String text = e.isJsonNull() ? "" : e.getAsString();
		return new JsonPrimitive(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
	}
}
