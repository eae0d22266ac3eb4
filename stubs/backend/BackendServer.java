// Stand-in for the store's API server (the address in GetUrl), which can't be had: a small HTTP
// server on 127.0.0.1 that computes each answer from the sample catalog stubs/backend/catalog.json
// (or the folder in the system property "jula.stub.dir") in the JSON shapes of the app's item
// classes, and serves the icon, screenshot, splash and APK files in files/ beside it (a Range
// header gets 206 and Content-Range). Paths in the catalog ("/files/...") are made into
// addresses on this server when it loads.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

	private static String base;
	private static String root;
	private static File filesDir;
	private static volatile boolean failing = false;
	private static volatile String answer = null;
	private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> comments = new ArrayList<String>();
	private static JsonArray categories, apps, recommended, adverts, keywords;
	private static JsonObject newversion, startimg;

	/**
	 * Starts the server once per JVM on a free port, sets the system property "jula.api.url"
	 * (read by GetUrl) and returns that API base, "http://127.0.0.1:PORT/newapi.php?type=2&".
	 */
	public static synchronized String start() {
		if (base != null) {
			// Set again: each Robolectric sandbox has its own copy of this class and of GetUrl.
			System.setProperty("jula.api.url", base);
			return base;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			root = "http://127.0.0.1:" + server.getAddress().getPort();
			load(new File(System.getProperty("jula.stub.dir", "stubs/backend")));
			server.createContext("/newapi.php", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					api(exchange);
				}
			});
			server.createContext("/files/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					file(exchange);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException("the backend stand-in did not start", e);
		}
		base = root + "/newapi.php?type=2&";
		System.setProperty("jula.api.url", base);
		return base;
	}

	/** While true every API request is answered with HTTP 500 (files are still served). */
	public static void setFailing(boolean fail) {
		failing = fail;
	}

	/** While not null every API request is answered with HTTP 200 and this body. */
	public static void setAnswer(String body) {
		answer = body;
	}

	/** The raw query strings of the API requests received so far, in order. */
	public static List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public static void main(String[] args) {
		System.out.println(start());
	}

	private static void load(File dir) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(new File(dir, "catalog.json")), "UTF-8");
		JsonObject catalog;
		try {
			catalog = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
		filesDir = new File(dir, "files");
		categories = catalog.getAsJsonArray("categories");
		apps = catalog.getAsJsonArray("apps");
		recommended = catalog.getAsJsonArray("recommended");
		adverts = catalog.getAsJsonArray("adverts");
		keywords = catalog.getAsJsonArray("keywords");
		newversion = catalog.getAsJsonObject("newversion");
		startimg = catalog.getAsJsonObject("startimg");
		// an app's category name and page type are those of its category
		for (JsonElement e : apps) {
			JsonObject app = e.getAsJsonObject();
			JsonObject category = find(categories, "id", str(app, "categoryid"));
			app.addProperty("category", str(category, "name"));
			app.addProperty("type", str(category, "type"));
			link(app, "icon");
			link(app, "img");
			link(app, "url");
		}
		for (JsonElement e : adverts) {
			link(e.getAsJsonObject(), "img");
			link(e.getAsJsonObject(), "url");
		}
		link(newversion, "downurl");
		link(startimg, "url");
	}

	/** Makes the paths in a field (several joined by "@@@") into addresses on this server. */
	private static void link(JsonObject o, String field) {
		if (!o.has(field)) {
			return;
		}
		StringBuilder value = new StringBuilder();
		for (String part : str(o, field).split("@@@")) {
			value.append(value.length() > 0 ? "@@@" : "").append(part.startsWith("/") ? root + part : part);
		}
		o.addProperty(field, value.toString());
	}

	private static void api(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query);
		if (failing) {
			send(exchange, 500, "text/plain; charset=utf-8", "failing on purpose");
			return;
		}
		if (answer != null) {
			send(exchange, 200, "application/json; charset=utf-8", answer);
			return;
		}
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		send(exchange, 200, "application/json; charset=utf-8", respond(q));
	}

	private static synchronized String respond(Map<String, String> q) {
		JsonObject answer;
		try {
			answer = answer(q);
		} catch (IllegalArgumentException e) {
			answer = error("0001", "bad request: " + e.getMessage());
		}
		return new Gson().toJson(answer);
	}

	private static JsonObject answer(Map<String, String> q) {
		String ac = q.get("ac");
		JsonObject answer = new JsonObject();
		JsonObject data = new JsonObject();
		if ("80001".equals(ac)) {
			answer = list(select(1, 0, 2), q);
			answer.getAsJsonObject("data").add("adver", adverts);
		} else if ("80002".equals(ac)) {
			int type = num(q, "page", 2);
			List<JsonObject> recommend = select(type, 0, 2);
			List<JsonObject> popular = select(type, 0, 0);
			JsonArray category = new JsonArray();
			for (JsonElement e : categories) {
				if (str(e.getAsJsonObject(), "type").equals(String.valueOf(type))) {
					category.add(e);
				}
			}
			data.add("recommend", page(recommend, 1, 10));
			data.add("popular", page(popular, 1, 10));
			data.add("category", category);
			JsonObject pagedata = new JsonObject();
			pagedata.addProperty("totalcountrecommend", String.valueOf(recommend.size()));
			pagedata.addProperty("totalcountpopular", String.valueOf(popular.size()));
			pagedata.addProperty("currenpage", "1");
			pagedata.addProperty("pagenum", "10");
			answer.add("data", data);
			answer.add("pagedata", pagedata);
		} else if ("80003".equals(ac)) {
			answer = list(select(num(q, "page", 1), num(q, "category", 0), num(q, "class", 0)), q);
		} else if ("80004".equals(ac)) {
			JsonObject app = find(apps, "appid", q.get("appid"));
			if (app == null) {
				return error("0002", "no app " + q.get("appid"));
			}
			JsonArray relative = new JsonArray();
			for (JsonElement e : apps) {
				JsonObject other = e.getAsJsonObject();
				if (other != app && str(other, "categoryid").equals(str(app, "categoryid"))) {
					relative.add(other);
				}
			}
			// star: how full each of the five stars is drawn for the rate
			double rate = Double.parseDouble(str(app, "rate"));
			JsonArray star = new JsonArray();
			for (int i = 1; i <= 5; i++) {
				star.add(rate >= i ? "1" : rate >= i - 0.5 ? "0.5" : "0");
			}
			JsonObject ratedata = new JsonObject();
			ratedata.addProperty("rate", str(app, "rate"));
			ratedata.add("star", star);
			answer.add("data", app);
			answer.add("relative", relative);
			answer.add("ratedata", ratedata);
		} else if ("80006".equals(ac)) {
			JsonArray words = new JsonArray();
			for (JsonElement e : keywords) {
				JsonObject word = new JsonObject();
				word.add("keyword", e);
				words.add(word);
			}
			answer.add("data", words);
		} else if ("80007".equals(ac)) {
			String keyword = q.containsKey("keyword") ? q.get("keyword").trim().toLowerCase() : "";
			if (keyword.length() == 0) {
				return error("0003", "no keyword");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject app : select(1, 0, 0)) {
				if (str(app, "title").toLowerCase().contains(keyword) || str(app, "des").toLowerCase().contains(keyword)) {
					found.add(app);
				}
			}
			data.add("list", page(found, num(q, "pagestart", 1), num(q, "pagenum", 10)));
			answer.add("data", data);
		} else if ("80008".equals(ac)) {
			String comment = q.containsKey("comment") ? q.get("comment").trim() : "";
			if (comment.length() == 0) {
				return error("0003", "empty comment");
			}
			comments.add(comment);
		} else if ("80012".equals(ac)) {
			answer.add("newversion", newversion);
			answer.add("startimg", startimg);
		} else if ("80099".equals(ac)) {
			JsonObject app = find(apps, "appid", q.get("appid"));
			if (app == null) {
				return error("0002", "no app " + q.get("appid"));
			}
			app.addProperty("downcount", String.valueOf(Long.parseLong(str(app, "downcount")) + 1));
		} else {
			return error("0001", "unknown ac " + ac);
		}
		answer.addProperty("result", "0000");
		return answer;
	}

	/**
	 * The apps of page type page (1: all), category (0: any) and class (1 hot: most downloaded
	 * first, 2 the recommended ones in their order, 0: any, in catalog order).
	 */
	private static List<JsonObject> select(int page, int category, int cls) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : cls == 2 ? recommended : apps) {
			JsonObject app = cls == 2 ? find(apps, "appid", e.getAsString()) : e.getAsJsonObject();
			if ((page == 1 || str(app, "type").equals(String.valueOf(page)))
					&& (category == 0 || str(app, "categoryid").equals(String.valueOf(category)))) {
				result.add(app);
			}
		}
		if (cls == 1) {
			Collections.sort(result, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(Long.parseLong(str(b, "downcount")), Long.parseLong(str(a, "downcount")));
				}
			});
		}
		return result;
	}

	/** A HomeData answer: page pagestart (from 1) of pagenum apps, and the total. */
	private static JsonObject list(List<JsonObject> all, Map<String, String> q) {
		int start = num(q, "pagestart", 1), size = num(q, "pagenum", 10);
		JsonObject answer = new JsonObject();
		JsonObject data = new JsonObject();
		data.add("list", page(all, start, size));
		JsonObject pagedata = new JsonObject();
		pagedata.addProperty("totalcount", String.valueOf(all.size()));
		pagedata.addProperty("currenpage", String.valueOf(start));
		pagedata.addProperty("pagenum", String.valueOf(size));
		answer.add("data", data);
		answer.add("pagedata", pagedata);
		return answer;
	}

	private static JsonArray page(List<JsonObject> all, int start, int size) {
		if (start < 1 || size < 1) {
			throw new IllegalArgumentException("pagestart and pagenum start at 1");
		}
		JsonArray page = new JsonArray();
		for (int i = (start - 1) * size; i < all.size() && i < start * size; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static JsonObject error(String code, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", code);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static int num(Map<String, String> q, String key, int otherwise) {
		return q.containsKey(key) ? Integer.parseInt(q.get(key)) : otherwise;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement e : array) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		File file = new File(filesDir, name);
		if (name.contains("/") || name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", "no file " + name);
			return;
		}
		long length = file.length(), from = 0, to = length - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring(6).trim().split("-", -1);
			try {
				if (parts[0].length() == 0) {
					from = Math.max(0, length - Long.parseLong(parts[1]));
				} else {
					from = Long.parseLong(parts[0]);
					if (parts[1].length() > 0) {
						to = Math.min(to, Long.parseLong(parts[1]));
					}
				}
				if (from >= length || from > to) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
					send(exchange, 416, "text/plain; charset=utf-8", "range not satisfiable");
					return;
				}
				code = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
			} catch (RuntimeException e) {
				// a Range this server can't read (several ranges, say) is ignored: the whole file
				from = 0;
				to = length - 1;
			}
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
				? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		long count = to - from + 1;
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		OutputStream out = exchange.getResponseBody();
		try {
			in.seek(from);
			byte[] buffer = new byte[8192];
			while (count > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				count -= n;
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
