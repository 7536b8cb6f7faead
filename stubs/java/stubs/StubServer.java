/*
 * Stand-in for the five servers the market app talks to (none can be had here): the market API
 * (api.market.example), the user service (stats-api.example), the statistics servers
 * (statserver.example, api.example) and the update server (api.update-server.example). One plain
 * JDK HTTP server on port 1010 tells them apart by the Host header; stubs/hosts maps all five names
 * to this machine. Every answer is computed from stubs/catalogue.json: lists, details, search,
 * hot/new, the update check, game files (real APKs packaged by aapt, .sysatia zips, ROMs) with
 * Range support, generated PNG images, user accounts by MAC and the statistics it records.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
	static final String MARKET = "http://api.market.example:1010/";
	static final String UPDATE = "http://api.update-server.example:1010/";
	static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

	private static StubServer running;

	final JSONObject catalogue;
	final File filesDir;
	/** Bytes per second for game and update files; 0 serves at full speed. */
	public volatile int rate;
	/** While set, every request is answered 503, as by a server that is down. */
	public volatile boolean down;
	final Map<String, JSONObject> games = new LinkedHashMap<>();
	final Map<String, Integer> downloadCounts = new HashMap<>();
	/** Accounts by device MAC: id, username, jifen, money. */
	final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
	/** Every statistics report received, as "host path?query". */
	public final List<String> stats = new CopyOnWriteArrayList<>();
	private HttpServer server;

	public StubServer(File catalogueFile, File filesDir, int rate) throws Exception {
		this.catalogue = new JSONObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
		this.filesDir = filesDir;
		this.rate = rate;
		JSONArray list = catalogue.getJSONArray("games");
		for (int i = 0; i < list.length(); i++) {
			JSONObject g = list.getJSONObject(i);
			games.put(g.getString("id"), g);
			downloadCounts.put(g.getString("id"), Integer.parseInt(g.getString("downloadcount")));
		}
	}

	/** Starts one shared server on port 1010 in this JVM, for tests and the start command. */
	public static synchronized StubServer ensureRunning() throws Exception {
		if (running == null) {
			File base = new File(System.getProperty("stubs.dir", "stubs"));
			running = new StubServer(new File(base, "catalogue.json"), new File("target/stub-files"),
					Integer.getInteger("stubs.rate", 0));
			running.start(1010);
		}
		return running;
	}

	public void start(int port) throws Exception {
		buildFiles();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	// ---------------------------------------------------------------- requests

	void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> params = parseQuery(query);
		if ("POST".equals(ex.getRequestMethod())) {
			params.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		System.out.println("[stub] " + ex.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query)
				+ (ex.getRequestHeaders().containsKey("Range") ? " " + ex.getRequestHeaders().getFirst("Range") : ""));
		try {
			if (down) {
				send(ex, 503, "text/plain", "down".getBytes());
			} else if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path.substring(5)));
			} else if (path.startsWith("/files/") || path.startsWith("/video/")) {
				sendFile(ex, new File(filesDir, URLDecoder.decode(path.substring(1), "UTF-8")));
			} else if (host.equals("api.market.example")) {
				market(ex, path, params);
			} else if (host.equals("stats-api.example")) {
				users(ex, path, params);
			} else if (host.equals("statserver.example") || host.equals("api.example")) {
				statistics(ex, host, path, query, params);
			} else if (host.equals("api.update-server.example") && path.equals("/AllApk")) {
				sendJson(ex, updateEntries(params.get("package")).toString());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}
	}

	void market(HttpExchange ex, String path, Map<String, String> params) throws Exception {
		String[] parts = path.substring(1).split("/");
		JSONObject index = catalogue.getJSONObject("index");
		switch (parts[0]) {
			case "index":
				envelope(ex, index);
				return;
			case "list": {
				String id = parts[1];
				if (id.equals(index.getString("tj"))) {
					envelope(ex, gameList(ids(catalogue.getJSONArray("recommended")), "apk_id", "customicon"));
				} else if (id.equals(index.getString("gqyxtj"))) {
					envelope(ex, gameList(ids(catalogue.getJSONArray("hd")), "apk_id", "customicon"));
				} else if (catalogue.getJSONObject("tabs").has(id)) {
					envelope(ex, typeList(ids(catalogue.getJSONObject("tabs").getJSONArray(id))));
				} else if (catalogue.getJSONObject("types").has(id)) {
					envelope(ex, gameList(ids(catalogue.getJSONObject("types").getJSONObject(id).getJSONArray("games")),
							"apk_id", "customicon"));
				} else {
					fail(ex);
				}
				return;
			}
			case "apk": {
				JSONObject g = games.get(parts.length > 1 ? parts[1] : "");
				if (g == null) {
					fail(ex);
				} else {
					envelope(ex, record(g, "id", "custonicon"));
				}
				return;
			}
			case "hot":
			case "new":
				List<JSONObject> ordered = sorted(parts[0]);
				int n = parts.length > 1 && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : ordered.size();
				envelope(ex, gameList(ordered.subList(0, Math.min(n, ordered.size())), "id", "custonicon"));
				return;
			case "search":
				List<JSONObject> found = search(URLDecoder.decode(parts[1], "UTF-8"));
				int size = parts.length > 3 && parts[3].matches("\\d+") ? Integer.parseInt(parts[3]) : found.size();
				envelope(ex, gameList(found.subList(0, Math.min(size, found.size())), "id", "custonicon"));
				return;
			case "Loading": {
				JSONArray a = new JSONArray();
				a.put(new JSONObject().put("bg", MARKET + "img/" + catalogue.getString("loading")));
				envelope(ex, a);
				return;
			}
			case "downloadcount":
				synchronized (this) {
					downloadCounts.computeIfPresent(parts[1], (k, v) -> v + 1);
				}
				envelope(ex, new JSONObject().put("downloadcount", String.valueOf(downloadCounts.get(parts[1]))));
				return;
			case "update":
				envelope(ex, gameList(updatable(params.get("ids"), params.get("versioncodes")), "id", "custonicon"));
				return;
			default:
				fail(ex);
		}
	}

	void users(HttpExchange ex, String path, Map<String, String> params) throws Exception {
		if (path.equals("/username")) {
			JSONArray data = new JSONArray();
			JSONArray users = catalogue.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				data.put(new JSONObject().put("username", u.getString("username"))
						.put("avatar", MARKET + "img/" + u.getString("avatar")));
			}
			sendJson(ex, new JSONObject().put("data", data).toString());
		} else if (path.equals("/stat")) {
			Map<String, String> account = account(params.get("mac"), params.get("username"), params.get("user_id"));
			sendJson(ex, account == null ? "" : new JSONObject(account).toString());
		} else {
			send(ex, 404, "text/plain", "not found".getBytes());
		}
	}

	/** A MAC alone finds its account; a MAC with a username makes one on first sight. */
	public synchronized Map<String, String> account(String mac, String username, String userId) {
		if (userId != null) {
			for (Map<String, String> a : accounts.values()) {
				if (a.get("id").equals(userId)) {
					return a;
				}
			}
			return null;
		}
		if (mac == null) {
			return null;
		}
		Map<String, String> a = accounts.get(mac);
		if (a == null && username != null) {
			JSONObject defaults = catalogue.optJSONObject("newAccount");
			a = new LinkedHashMap<>();
			a.put("id", String.valueOf(10001 + accounts.size()));
			a.put("username", username);
			a.put("jifen", String.valueOf(defaults.optInt("jifen")));
			a.put("money", String.valueOf(defaults.optInt("money")));
			accounts.put(mac, a);
		}
		return a;
	}

	void statistics(HttpExchange ex, String host, String path, String query, Map<String, String> params) throws Exception {
		if (host.equals("api.example") && path.equals("/username/save")) {
			synchronized (this) {
				Map<String, String> a = account(null, null, params.get("user_id"));
				int points = a == null ? 0 : Integer.parseInt(a.get("jifen"));
				if (points < 10 || params.get("username") == null) {
					sendJson(ex, new JSONObject().put("status", "0").put("info", "fail").toString());
					return;
				}
				a.put("username", params.get("username"));
				a.put("jifen", String.valueOf(points - 10));
			}
		}
		stats.add(host + path + "?" + query);
		sendJson(ex, new JSONObject().put("status", "1").put("info", "successful").toString());
	}

	// ---------------------------------------------------------------- catalogue answers

	List<JSONObject> ids(JSONArray a) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject g = games.get(a.getString(i));
			out.add(g != null ? g : new JSONObject().put("typeId", a.getString(i)));
		}
		return out;
	}

	JSONArray typeList(List<JSONObject> refs) throws Exception {
		JSONArray out = new JSONArray();
		int sort = 1;
		for (JSONObject ref : refs) {
			String id = ref.getString("typeId");
			JSONObject t = catalogue.getJSONObject("types").getJSONObject(id);
			out.put(new JSONObject().put("id", id).put("name", t.getString("name"))
					.put("image", MARKET + "img/type" + id + ".png").put("list_sort", String.valueOf(sort++))
					.put("count", String.valueOf(t.getJSONArray("games").length())));
		}
		return out;
	}

	JSONArray gameList(List<JSONObject> list, String idKey, String iconKey) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject g : list) {
			out.put(record(g, idKey, iconKey));
		}
		return out;
	}

	/** One game record; list answers key it by apk_id and spell customicon2-4, the others by id and custonicon. */
	JSONObject record(JSONObject g, String idKey, String iconKey) throws Exception {
		String id = g.getString("id");
		File file = gameFile(g);
		JSONObject r = new JSONObject();
		r.put(idKey, id);
		r.put("icon", MARKET + "img/icon" + id + ".png");
		r.put("customicon", MARKET + "img/tile" + id + ".png");
		r.put("custonicon", MARKET + "img/tile" + id + ".png");
		for (int i = 2; i <= 4; i++) {
			r.put(iconKey + i, MARKET + "img/pic" + i + "-" + id + ".png");
		}
		for (String k : new String[] { "name", "pay", "avg", "versionname", "versioncode", "packagename", "runenv",
				"operaenv", "updatetime", "instruction" }) {
			r.put(k, g.getString(k));
		}
		r.put("downloadcount", String.valueOf(downloadCounts.get(id)));
		r.put("downloadpath", MARKET + "files/" + file.getName());
		r.put("size", String.valueOf(file.length()));
		r.put("data_path", g.optString("data_path", ""));
		r.put("md5", md5(file));
		for (int i = 1; i <= 3; i++) {
			r.put("shotpics" + i, MARKET + "img/shot" + i + "-" + id + ".png");
		}
		r.put("video", g.has("video") ? MARKET + "video/" + g.getString("video") : "");
		return r;
	}

	List<JSONObject> listed() throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : games.values()) {
			if (!g.optBoolean("unlisted")) {
				out.add(g);
			}
		}
		return out;
	}

	/** hot: most downloaded first; new: most recently updated first. */
	List<JSONObject> sorted(String how) throws Exception {
		List<JSONObject> out = listed();
		if (how.equals("hot")) {
			out.sort((a, b) -> downloadCounts.get(str(b, "id")) - downloadCounts.get(str(a, "id")));
		} else {
			out.sort((a, b) -> str(b, "updatetime").compareTo(str(a, "updatetime")));
		}
		return out;
	}

	/** The games whose name contains the typed text or whose name initials start with it. */
	List<JSONObject> search(String key) throws Exception {
		String k = key.trim().toLowerCase();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : listed()) {
			if (!k.isEmpty() && (g.getString("name").toLowerCase().contains(k) || g.getString("initials").startsWith(k))) {
				out.add(g);
			}
		}
		return out;
	}

	/** The posted games (ids 12_34_, version codes 3_5_) that have a newer version. */
	List<JSONObject> updatable(String ids, String versions) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		if (ids == null || versions == null) {
			return out;
		}
		String[] id = ids.split("_");
		String[] vc = versions.split("_");
		for (int i = 0; i < id.length && i < vc.length; i++) {
			JSONObject g = games.get(id[i]);
			if (g != null && vc[i].matches("\\d+") && Integer.parseInt(g.getString("versioncode")) > Integer.parseInt(vc[i])) {
				out.add(g);
			}
		}
		return out;
	}

	JSONArray updateEntries(String pkg) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray market = catalogue.getJSONArray("market");
		for (int i = 0; i < market.length(); i++) {
			JSONObject m = market.getJSONObject(i);
			if (pkg == null || pkg.equals(m.getString("package"))) {
				JSONObject e = new JSONObject();
				for (String k : new String[] { "package", "is_neice", "id", "appname", "versioncode", "versionname", "info" }) {
					e.put(k, m.getString(k));
				}
				out.put(e.put("url", UPDATE + "files/" + marketFile(m).getParentFile().getName() + "/" + marketFile(m).getName()));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- files

	File gameFile(JSONObject g) throws Exception {
		String id = g.getString("id");
		switch (g.getString("kind")) {
			case "sysatia":
				return new File(filesDir, "files/" + g.getString("packagename") + hash(id) + ".sysatia");
			case "rom": {
				String rom = g.getString("rom");
				int dot = rom.lastIndexOf('.');
				return new File(filesDir, "files/" + rom.substring(0, dot) + hash(id) + rom.substring(dot));
			}
			default:
				return new File(filesDir, "files/" + g.getString("packagename") + ".apk");
		}
	}

	/** The older APK of a game, for installing on the box before its update is offered. */
	public File olderApk(String id) throws Exception {
		return new File(filesDir, "files/old/" + games.get(id).getString("packagename") + ".apk");
	}

	File marketFile(JSONObject m) throws Exception {
		return new File(filesDir, "files/market" + m.getString("versioncode") + "/upd" + hash(m.getString("id")) + ".apk");
	}

	static String hash(String id) {
		return String.format("%06x", (id.hashCode() * 2654435761L) & 0xffffff);
	}

	void buildFiles() throws Exception {
		for (JSONObject g : games.values()) {
			File f = gameFile(g);
			if (f.exists()) {
				continue;
			}
			f.getParentFile().mkdirs();
			String pkg = g.getString("packagename");
			int pad = g.getInt("padKB");
			switch (g.getString("kind")) {
				case "apk":
					apk(f, pkg, g.getString("versioncode"), g.getString("versionname"), g.getString("name"),
							g.optString("activity", "MainActivity"), pad);
					if (g.has("older")) {
						JSONObject o = g.getJSONObject("older");
						apk(olderApk(g.getString("id")), pkg, o.getString("versioncode"), o.getString("versionname"),
								g.getString("name"), "MainActivity", pad);
					}
					break;
				case "sysatia": {
					File inner = new File(filesDir, "build/" + pkg + "/sysatia.apk");
					apk(inner, pkg, g.getString("versioncode"), g.getString("versionname"), g.getString("name"),
							"MainActivity", 64);
					try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(f.toPath()))) {
						// no entry of its own for the folder, as many zip tools write it
						zip.putNextEntry(new ZipEntry(pkg + "/main." + g.getString("versioncode") + "." + pkg + ".obb"));
						zip.write(noise(pkg, pad * 1024));
						zip.putNextEntry(new ZipEntry("sysatia.apk"));
						zip.write(Files.readAllBytes(inner.toPath()));
					}
					break;
				}
				default:
					Files.write(f.toPath(), noise(g.getString("rom"), pad * 1024));
			}
		}
		JSONArray market = catalogue.getJSONArray("market");
		for (int i = 0; i < market.length(); i++) {
			JSONObject m = market.getJSONObject(i);
			File f = marketFile(m);
			if (!f.exists()) {
				apk(f, m.getString("package"), m.getString("versioncode"), m.getString("versionname"), "游戏市场",
						"activity.MainActivity", m.getInt("padKB"));
			}
		}
		for (JSONObject g : games.values()) {
			if (g.has("video")) {
				File v = new File(filesDir, "video/" + g.getString("video"));
				v.getParentFile().mkdirs();
				Files.write(v.toPath(), noise(g.getString("video"), 64 * 1024));
			}
		}
	}

	/** A real APK of the given package and version, packaged by aapt, filled with padKB of data. */
	static void apk(File out, String pkg, String versionCode, String versionName, String label, String activity,
			int padKB) throws Exception {
		File dir = Files.createTempDirectory("stubapk").toFile();
		File assets = new File(dir, "assets");
		assets.mkdirs();
		Files.write(new File(assets, "data.bin").toPath(), noise(pkg + versionCode, padKB * 1024));
		String manifest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\">\n"
				+ "  <application android:label=\"" + label + "\">\n"
				+ "    <activity android:name=\"" + pkg + "." + activity + "\" android:exported=\"true\">\n"
				+ "      <intent-filter>\n        <action android:name=\"android.intent.action.MAIN\" />\n"
				+ "        <category android:name=\"android.intent.category.LAUNCHER\" />\n      </intent-filter>\n"
				+ "    </activity>\n  </application>\n</manifest>\n";
		File m = new File(dir, "AndroidManifest.xml");
		Files.write(m.toPath(), manifest.getBytes(StandardCharsets.UTF_8));
		out.getParentFile().mkdirs();
		Process p = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", m.getPath(), "-A", assets.getPath(),
				"-I", FRAMEWORK, "-F", out.getPath()).inheritIO().start();
		try {
			if (p.waitFor() != 0) {
				throw new IOException("aapt failed for " + pkg);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	static byte[] noise(String seed, int size) {
		byte[] b = new byte[size];
		new Random(seed.hashCode()).nextBytes(b);
		return b;
	}

	static String md5(File f) {
		try {
			MessageDigest d = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte x : d.digest(Files.readAllBytes(f.toPath()))) {
				sb.append(String.format("%02X", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A solid PNG whose colour comes from its name, so each picture looks different. */
	static byte[] png(String name) throws Exception {
		int w = 160, h = 120;
		int c = name.hashCode();
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				boolean band = y > h * 3 / 4;
				raw[row + 1 + x * 3] = (byte) ((c >> 16) & 0xff | (band ? 0x40 : 0));
				raw[row + 2 + x * 3] = (byte) ((c >> 8) & 0xff | (band ? 0x40 : 0));
				raw[row + 3 + x * 3] = (byte) (c & 0xff | (band ? 0x40 : 0));
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
			z.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = new byte[13];
		int[] v = { w, h };
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				ihdr[i * 4 + j] = (byte) (v[i] >>> (24 - 8 * j));
			}
		}
		ihdr[8] = 8;
		ihdr[9] = 2;
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	static void writeInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) {
			out.write(v >>> (24 - 8 * i));
		}
	}

	// ---------------------------------------------------------------- HTTP helpers

	void envelope(HttpExchange ex, Object data) throws Exception {
		sendJson(ex, new JSONObject().put("status", "1").put("info", "successful").put("data", data).toString());
	}

	void fail(HttpExchange ex) throws Exception {
		sendJson(ex, new JSONObject().put("status", "0").put("info", "fail").put("data", "").toString());
	}

	void sendJson(HttpExchange ex, String json) throws Exception {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Serves a file whole (200) or, for a Range request, the part asked for (206), at the set rate. */
	void sendFile(HttpExchange ex, File f) throws Exception {
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		long size = f.length();
		long from = 0, to = size - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			// A range with no start, such as bytes=-500, is served here as bytes 0 to 500, where
			// HTTP reads it as the last 500 bytes.
			from = r[0].isEmpty() ? 0 : Long.parseLong(r[0]);
			if (r.length > 1 && !r[1].isEmpty()) {
				to = Math.min(Long.parseLong(r[1]), size - 1);
			}
			if (from >= size || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long length = to - from + 1;
		ex.sendResponseHeaders(code, length);
		byte[] all = Files.readAllBytes(f.toPath());
		try (OutputStream os = ex.getResponseBody()) {
			int chunk = 16 * 1024;
			for (long pos = from; pos <= to; pos += chunk) {
				int n = (int) Math.min(chunk, to - pos + 1);
				os.write(all, (int) pos, n);
				os.flush();
				if (rate > 0) {
					Thread.sleep(1000L * n / rate);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// the client stopped reading: a paused or cancelled download
		}
	}

	static Map<String, String> parseQuery(String q) {
		Map<String, String> m = new HashMap<>();
		if (q == null || q.isEmpty()) {
			return m;
		}
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			try {
				if (eq > 0) {
					m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				m.put(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
		return m;
	}

	static String str(JSONObject o, String key) {
		return o.optString(key);
	}

	public int downloadCount(String id) {
		return downloadCounts.get(id);
	}
}
