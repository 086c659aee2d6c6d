/*
 * Stand-in for the app's content server (http://api.photo-service.example/), which can't be had,
 * and for the weather.com.cn city-info service the app asks. A small HTTP server on the JDK's
 * com.sun.net.httpserver; the app reaches it through the JVM's proxy setting (http.proxyHost /
 * http.proxyPort), so a request line holds the absolute URL. Every answer is computed from the
 * JSON files in its data folder and the request's decoded `json` query parameter; any other path
 * serves the file of that name from data/files (Content-Length, Range/206). The reports that
 * arrive (install, uninstall, actions, use and buy records, download counts, ...) are kept in
 * memory: later answers use them (is_have, prices, download counts) and tests read them through
 * received(method).
 * Run by itself: java -cp target/test-classes:<gson jar> photoservice.PhotoServer <port> [data dir]
 */
package photoservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class PhotoServer implements HttpHandler {
	private static final int FONT_PAGE = 10;
	private static final Pattern SNAKE = Pattern.compile("_(.)");
	private static final Map<String, List<JsonElement>> RECEIVED = new HashMap<>();

	private final Path files;
	private final JsonArray sets, groups, details, combos, fonts, fontColors, apps, share, sdk;
	private final JsonObject version, weather;

	public PhotoServer(Path dir) throws IOException {
		files = dir.resolve("files");
		sets = load(dir, "sets").getAsJsonArray();
		groups = load(dir, "groups").getAsJsonArray();
		details = load(dir, "details").getAsJsonArray();
		combos = load(dir, "combos").getAsJsonArray();
		fonts = load(dir, "fonts").getAsJsonArray();
		fontColors = load(dir, "fontcolors").getAsJsonArray();
		apps = load(dir, "apps").getAsJsonArray();
		share = load(dir, "share").getAsJsonArray();
		sdk = load(dir, "sdk").getAsJsonArray();
		version = load(dir, "version").getAsJsonObject();
		weather = load(dir, "weather").getAsJsonObject();
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port); its threads are daemons. */
	public static HttpServer start(int port, Path dir) throws IOException, InterruptedException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new PhotoServer(dir));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon state from the thread that starts it.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("content server stand-in on 127.0.0.1:" + server.getAddress().getPort());
		Thread.currentThread().join();
	}

	/** The `json` parameters (objects, or bare values) the server received for a method, oldest first. */
	public static List<JsonElement> received(String method) {
		synchronized (RECEIVED) {
			return new ArrayList<>(RECEIVED.getOrDefault(method, new ArrayList<>()));
		}
	}

	private static JsonElement load(Path dir, String name) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve(name + ".json")));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			String raw = query != null && query.startsWith("json=") ? query.substring(5) : null;
			JsonElement json = raw == null ? new JsonObject()
					: raw.startsWith("{") ? JsonParser.parseString(raw) : new JsonPrimitive(raw);
			String method = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/data/cityinfo/")) {
				JsonObject w = weather.getAsJsonObject(method.replace(".html", ""));
				if (w != null) {
					w = w.deepCopy();
					w.addProperty("cityid", method.replace(".html", ""));
				}
				json(ex, w == null ? null : obj("weatherinfo", w));
			} else if (method.startsWith("client")) {
				synchronized (RECEIVED) {
					RECEIVED.computeIfAbsent(method, k -> new ArrayList<>()).add(json);
				}
				json(ex, answer(method, json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(),
						json.isJsonPrimitive() ? json.getAsString() : null));
			} else {
				file(ex, method);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "fail".getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private JsonObject answer(String method, JsonObject q, String id) throws IOException {
		JsonArray list = new JsonArray();
		switch (method) {
		case "clientQueryMaterialSetList":
			return obj("materialSetList", sets);
		case "clientQueryMaterialGroupList":
			for (JsonElement g : groups) {
				if (str(g, "material_set_id").equals(str(q, "materialSetId"))) {
					list.add(group(g.getAsJsonObject(), q));
				}
			}
			return obj("materialList", list);
		case "clientQueryMaterialDetailList":
			List<String> groupIds = q.has("materialComboId")
					? ids(find(combos, "material_combo_id", str(q, "materialComboId")), "material_group_ids")
					: Arrays.asList(str(q, "materialGroupId"));
			for (JsonElement d : details) {
				if (groupIds.contains(str(d, "material_group_id"))) {
					JsonObject c = d.getAsJsonObject().deepCopy();
					JsonObject g = find(groups, "material_group_id", str(d, "material_group_id"));
					c.addProperty("material_set_id", str(g, "material_set_id"));
					c.addProperty("set_name", str(find(sets, "materialSetId", str(g, "material_set_id")), "setName"));
					list.add(c);
				}
			}
			return obj("materialList", list);
		case "clientQueryMaterialDetailInfo":
			JsonObject detail = find(details, "material_detail_id", id);
			return obj("materialDetail", detail == null ? null : camel(detail));
		case "clientGetMaterialPrice":
			return obj("materialPrice", new JsonPrimitive(price(q)));
		case "clientQueryMaterialComboList":
			for (JsonElement k : combos) {
				JsonObject c = k.getAsJsonObject().deepCopy();
				List<String> names = new ArrayList<>(), urls = new ArrayList<>();
				for (String gid : ids(c, "material_group_ids")) {
					names.add(str(find(groups, "material_group_id", gid), "group_name"));
					urls.add(str(find(details, "material_group_id", gid), "material_draft_url"));
				}
				c.addProperty("group_names", String.join(",", names));
				c.addProperty("material_group_urls", String.join(",", urls));
				c.addProperty("is_have", owned("materialComboId", str(c, "material_combo_id"), q) ? "1" : "0");
				list.add(c);
			}
			return obj("materialList", list);
		case "clientMaterialBuyRecord":
			JsonObject echo = new JsonObject();
			for (String key : new String[] { "materialGroupId", "materialComboId" }) {
				if (q.has(key)) {
					echo.add(key, q.get(key));
				}
			}
			return result(echo);
		case "clientInstall":
		case "clientActionAccept":
		case "clientMaterialUseRecord":
		case "clientAppDownloadCount":
		case "clientGetShareScore":
			return result(null);
		case "clientUninstall":
			// "1": a device this server saw install goes on reporting daily; "0": never again.
			boolean installed = false;
			for (JsonElement r : received("clientInstall")) {
				installed |= sameDevice(r.getAsJsonObject(), q);
			}
			return obj("uninstallFlag", new JsonPrimitive(installed ? "1" : "0"));
		case "clientFontList":
			// "init": the first page; "load": the page after queryId; "refresh": the fonts before it.
			int at = -1;
			for (int i = 0; i < fonts.size(); i++) {
				if (str(fonts.get(i), "fontId").equals(str(q, "queryId"))) {
					at = i;
				}
			}
			String property = str(q, "paramProperty");
			int from = "load".equals(property) ? at + 1 : 0;
			int to = "refresh".equals(property) && at >= 0 ? at : fonts.size();
			for (int i = from; i < to && list.size() < FONT_PAGE; i++) {
				list.add(fonts.get(i));
			}
			return obj("fontList", list);
		case "clientFontGet":
			return obj("font", find(fonts, "fontId", id));
		case "clientQueryFontColorList":
			return obj("fontColorList", fontColors);
		case "clientAppsList":
			for (JsonElement a : apps) {
				boolean match = true;
				for (String key : q.keySet()) {
					match &= str(q, key).equals(str(a, key));
				}
				if (match) {
					list.add(app(a.getAsJsonObject()));
				}
			}
			return obj("appList", list);
		case "clientAppDetail":
			String appId = id != null ? id : q.has("appId") ? str(q, "appId") : str(q, "id");
			JsonObject app = find(apps, "appId", appId);
			return obj("app", app == null ? null : app(app));
		case "clientUpdateVersion":
			return obj("versionInfo", version);
		case "clientQueryShareInfo":
			return obj("share", find(share, "shareType", str(q, "shareType")));
		case "clientQuerySdkInfoList":
			for (JsonElement s : sdk) {
				if (str(s, "packageNo").equals(id)) {
					list.add(s);
				}
			}
			return obj("sdkInfoList", list);
		default:
			return null;
		}
	}

	/** A group with its detail ids and drafts, set name and whether this device owns it. */
	private JsonObject group(JsonObject g, JsonObject q) {
		JsonObject c = g.deepCopy();
		List<String> ids = new ArrayList<>(), drafts = new ArrayList<>();
		for (JsonElement d : details) {
			if (str(d, "material_group_id").equals(str(g, "material_group_id"))) {
				ids.add(str(d, "material_detail_id"));
				drafts.add(str(d, "material_draft_url"));
			}
		}
		c.addProperty("material_detail_ids", String.join(",", ids));
		c.addProperty("material_draft_urls", String.join(",", drafts));
		c.addProperty("set_name", str(find(sets, "materialSetId", str(g, "material_set_id")), "setName"));
		c.addProperty("is_have", groupOwned(str(g, "material_group_id"), q) ? "1" : "0");
		return c;
	}

	/** "0" for a free, limited-free ("02") or owned group or an owned combo; a discount ("03") costs its promotion price. */
	private String price(JsonObject q) {
		if (q.has("materialComboId")) {
			String comboId = str(q, "materialComboId");
			return owned("materialComboId", comboId, q) ? "0" : str(find(combos, "material_combo_id", comboId), "combo_price");
		}
		String groupId = str(q, "materialGroupId");
		JsonObject g = find(groups, "material_group_id", groupId);
		String status = str(g, "sales_promotion_status");
		if (groupOwned(groupId, q) || "02".equals(status)) {
			return "0";
		}
		return "03".equals(status) ? str(g, "sales_promotion_price") : str(g, "group_price");
	}

	private boolean groupOwned(String groupId, JsonObject q) {
		boolean owned = owned("materialGroupId", groupId, q);
		for (JsonElement k : combos) {
			if (ids(k.getAsJsonObject(), "material_group_ids").contains(groupId)) {
				owned |= owned("materialComboId", str(k, "material_combo_id"), q);
			}
		}
		return owned;
	}

	/** Whether a buy record for this id arrived from the asking device (any device when the request names none). */
	private static boolean owned(String key, String id, JsonObject q) {
		boolean anyDevice = !q.has("macAddress") && !q.has("imeiCode");
		for (JsonElement r : received("clientMaterialBuyRecord")) {
			if (r.isJsonObject() && id.equals(str(r, key)) && (anyDevice || sameDevice(r.getAsJsonObject(), q))) {
				return true;
			}
		}
		return false;
	}

	private static boolean sameDevice(JsonObject a, JsonObject b) {
		return str(a, "macAddress").equals(str(b, "macAddress")) && str(a, "imeiCode").equals(str(b, "imeiCode"));
	}

	/** An app with its APK's size and its download count plus the counts reported since start. */
	private JsonObject app(JsonObject a) throws IOException {
		JsonObject c = a.deepCopy();
		String url = str(a, "appDownUrl");
		c.addProperty("appSize", String.valueOf(Files.size(files.resolve(url.substring(url.lastIndexOf('/') + 1)))));
		int downloads = Integer.parseInt(str(a, "appDownloadNum"));
		for (JsonElement r : received("clientAppDownloadCount")) {
			downloads += str(r, "appsId").equals(str(a, "appId")) ? 1 : 0;
		}
		c.addProperty("appDownloadNum", String.valueOf(downloads));
		return c;
	}

	private void file(HttpExchange ex, String name) throws IOException {
		Path f = files.resolve(name);
		if (name.isEmpty() || !Files.isRegularFile(f)) {
			send(ex, 404, "fail".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		byte[] body = Files.readAllBytes(f);
		int start = 0, end = body.length - 1, code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			start = Integer.parseInt(r[0].trim());
			if (!r[1].isBlank()) {
				end = Math.min(end, Integer.parseInt(r[1].trim()));
			}
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				send(ex, 416, new byte[0], "text/plain");
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		// Not image/png: the JDK's URL.getContent() would then hand back an ImageProducer, not a stream.
		send(ex, code, Arrays.copyOfRange(body, start, end + 1), "application/octet-stream");
	}

	private static void json(HttpExchange ex, JsonObject answer) throws IOException {
		if (answer == null) {
			send(ex, 404, "fail".getBytes(StandardCharsets.UTF_8), "text/plain");
		} else {
			send(ex, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	private static JsonObject result(JsonObject resultObj) {
		JsonObject vo = new JsonObject();
		vo.addProperty("resultCode", "200");
		vo.add("resultObj", resultObj);
		return obj("resultVO", vo);
	}

	private static JsonObject obj(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (str(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static List<String> ids(JsonObject o, String key) {
		return o == null ? new ArrayList<>() : Arrays.asList(str(o, key).split(","));
	}

	/** A field as text; "" when the object or the field is missing. */
	private static String str(JsonElement o, String key) {
		JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** The detail's snake_case keys in camelCase, as the single-detail answer has them. */
	private static JsonObject camel(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			c.add(SNAKE.matcher(e.getKey()).replaceAll(m -> m.group(1).toUpperCase()), e.getValue());
		}
		return c;
	}
}
