// A small replacement of the app's service, for tests and the start example: a JDK HttpServer on
// loopback that the app reaches through the JVM proxy settings, whatever host its URLs name. It
// answers the /MobiSoft/ calls from a store seeded from stubs/server/seed.txt at each start; adds
// are kept in memory. Pictures and the apk come from stubs/server/upload/.
package stub.server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServiceStub {
	static final String DIR = "stubs/server/";
	static final String APK = "/upload/news/editor/file/20120425/20120425170147_56585.apk";
	static final String[] ITEM = {"id", "chid", "title", "des", "pic"};
	static final Map<String, String[]> FIELDS = Map.of("channel", new String[] {"id", "parent", "title", "type", "typeid"},
			"news", ITEM, "product", ITEM, "group", ITEM,
			"company", new String[] {"id", "chid", "title", "des", "pic", "maplat", "maplng"},
			"user", new String[] {"id", "name", "pass"}, "blog", new String[] {"id", "title", "des"},
			"help", new String[] {"id", "title", "des"}, "comment", new String[] {"kind", "uid", "item", "time", "content"},
			"fav", new String[] {"uid", "infotype", "infoid"});
	static final Map<String, String> PAGES = Map.of("News", "news", "Pro", "product", "Group", "group",
			"Company", "company", "Blog", "blog", "Help", "help");
	static final String[] COMPANY = {"id", "title", "des", "pic", "maplat", "maplng"};

	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private final HttpServer server;
	private int nextComment = 1001;

	/** Starts on a free loopback port and points the JVM's http proxy at it. */
	public static ServiceStub start() {
		try {
			ServiceStub s = new ServiceStub();
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The proxy settings stay, so later calls are refused as by a server that is down. */
	public void stop() {
		server.stop(0);
	}

	private ServiceStub() throws IOException {
		for (String line : Files.readAllLines(Paths.get(DIR + "seed.txt"), UTF_8)) {
			String[] f = line.split("\\|", -1), keys = FIELDS.get(f[0]);
			if (keys == null) continue;
			Map<String, String> r = new HashMap<>();
			for (int i = 0; i < keys.length; i++) r.put(keys[i], i + 1 < f.length ? f[i + 1] : "");
			if (f[0].equals("comment")) comment(r.get("kind"), r.get("uid"), r.get("item"), r.get("content"), null, r.get("time"));
			else if (f[0].equals("fav")) fav(r.get("uid"), r.get("infotype"), r.get("infoid"));
			else table(f[0]).add(r);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String path = u.getPath(), name = path.substring(path.lastIndexOf('/') + 1), type = "image/png";
		byte[] out = null;
		if (path.equals(APK) || path.startsWith("/MobiSoftManage/upload/")) {
			Path f = Paths.get(DIR + "upload", path.equals(APK) ? "maps.apk" : name);
			if (path.equals(APK)) type = "application/vnd.android.package-archive";
			if (!name.isEmpty() && Files.isRegularFile(f)) out = Files.readAllBytes(f);
		} else if (path.startsWith("/MobiSoft/")) {
			Map<String, String> q = new HashMap<>();
			if (u.getRawQuery() != null) for (String p : u.getRawQuery().split("&")) {
				int i = p.indexOf('=');
				if (i > 0) q.put(dec(p.substring(0, i)), dec(p.substring(i + 1)));
			}
			String s = answer(name, q);
			if (s != null) {
				out = s.getBytes(UTF_8);
				type = (s.startsWith("<") ? "text/html" : s.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8";
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	/** The body of call n, or null (404) for an unknown call or page. */
	private String answer(String n, Map<String, String> q) {
		String id = q.getOrDefault("id", ""), uid = q.get("obj.uid");
		switch (n) {
		case "Channel_List": return json(where("channel", r -> id.equals(r.get("parent"))), "chid=id", "title", "type", "typeid");
		case "News_List": return json(page(in("news", id), q), "iid=id", "title", "des", "pic");
		case "Pro_List": return json(page(in("product", id), q), "proid=id", "title", "des", "pic");
		case "Group_List": return json(page(in("group", id), q), "gid=id", "title", "des", "pic");
		case "Company_List": return json(page(in("company", id), q), COMPANY);
		case "News_DisCount": return String.valueOf(comments(r -> r.get("kind").equals("news") && id.equals(r.get("item"))).size());
		case "Pro_DisCount": return String.valueOf(comments(r -> r.get("kind").equals("product") && id.equals(r.get("item"))).size());
		case "NewsDis_List": return json(page(comments(r -> r.get("kind").equals("news") && id.equals(r.get("item"))), q), "username", "content", "time");
		case "ProDis_List": return json(page(comments(r -> r.get("kind").equals("product") && id.equals(r.get("item"))), q), "username", "content", "time");
		case "NewsDis_Add": return comment("news", uid, q.get("obj.iid"), q.get("obj.content"), null, null);
		case "ProDis_Add": return comment("product", uid, q.get("obj.proid"), q.get("obj.content"), q.get("obj.ptitle"), null);
		case "CompanyDis_Add": return comment("company", uid, q.get("obj.iid"), q.get("obj.content"), null, null);
		case "NewsDis_Local": return json(page(mine("news", q), q), "id", "iid=item", "content", "time");
		case "ProDis_Local": return json(page(mine("product", q), q), "id", "proid=item", "ptitle", "content", "time");
		case "BlogRe_Local": return json(page(mine("blog", q), q), "id", "iid=item", "ptitle", "content", "time");
		case "Fav_Add": return fav(uid, q.get("obj.infotype"), q.get("obj.infoid"));
		case "Fav_List": return json(page(where("fav", r -> r.get("uid").equals(q.get("uid"))), q), "infoid", "infotitle", "infotype");
		case "User_Login": {
			Map<String, String> r = find("user", "name", q.get("name"));
			return r != null && r.get("pass").equals(q.get("pass")) ? r.get("id") : "0";
		}
		case "User_Reg": {
			String name = q.getOrDefault("name", ""), pass = q.getOrDefault("pass", "");
			if (name.isEmpty() || pass.isEmpty()) return "0";
			if (find("user", "name", name) != null) return "-1";
			String nid = String.valueOf(table("user").stream().mapToInt(r -> Integer.parseInt(r.get("id"))).max().orElse(0) + 1);
			table("user").add(new HashMap<>(Map.of("id", nid, "name", name, "pass", pass)));
			return nid;
		}
		case "News_Search": {
			String s = q.getOrDefault("str", "");
			return json(page(where("news", r -> r.get("title").contains(s) || r.get("des").contains(s)), q), "iid=id", "title", "des", "pic");
		}
		case "Company_Map": {
			String s = q.getOrDefault("str", "");
			double lat = dbl(q.get("lat")), lng = dbl(q.get("lng")), km = dbl(q.get("km"));
			Comparator<Map<String, String>> near = Comparator.comparingDouble(r -> km(r, lat, lng));
			return json(where("company", r -> r.get("title").contains(s) && km(r, lat, lng) <= km).stream().sorted(near)
					.collect(Collectors.toList()), COMPANY);
		}
		}
		Map<String, String> r = n.endsWith("_Page") ? find(PAGES.get(n.substring(0, n.length() - 5)), "id", id) : null;
		return r == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + html(r.get("title")) + "</title></head><body><h1>"
				+ html(r.get("title")) + "</h1><p>" + html(r.get("des")) + "</p></body></html>";
	}

	/** "1" stored, "-1" the same user's same text on that item again, "0" empty text or unknown user or item. */
	private String comment(String kind, String uid, String item, String content, String ptitle, String time) {
		Map<String, String> user = find("user", "id", uid), it = item(kind, item);
		if (user == null || it == null || content == null || content.trim().isEmpty()) return "0";
		if (!comments(r -> r.get("kind").equals(kind) && r.get("uid").equals(uid) && r.get("item").equals(item)
				&& r.get("content").equals(content)).isEmpty()) return "-1";
		Map<String, String> c = new HashMap<>(Map.of("id", String.valueOf(nextComment++), "kind", kind, "uid", uid, "item", item,
				"content", content, "username", user.get("name"), "ptitle", ptitle == null || ptitle.isEmpty() ? it.get("title") : ptitle));
		c.put("time", time != null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		table("comment").add(c);
		return "1";
	}

	/** "1" added, "-1" already there, "0" unknown user or item. */
	private String fav(String uid, String type, String infoid) {
		Map<String, String> it = item(type, infoid);
		if (find("user", "id", uid) == null || it == null) return "0";
		if (!where("fav", r -> r.get("uid").equals(uid) && r.get("infotype").equals(type) && r.get("infoid").equals(infoid)).isEmpty())
			return "-1";
		table("fav").add(Map.of("uid", uid, "infotype", type, "infoid", infoid, "infotitle", it.get("title")));
		return "1";
	}

	/** An item by its kind: image columns list news items. */
	private Map<String, String> item(String kind, String id) {
		return find("image".equals(kind) ? "news" : kind, "id", id);
	}

	private List<Map<String, String>> table(String t) {
		return db.computeIfAbsent(t, k -> new ArrayList<>());
	}

	private List<Map<String, String>> where(String t, Predicate<Map<String, String>> p) {
		return t == null ? List.of() : table(t).stream().filter(p).collect(Collectors.toList());
	}

	private List<Map<String, String>> in(String t, String chid) {
		return where(t, r -> chid.equals(r.get("chid")));
	}

	private Map<String, String> find(String t, String key, String value) {
		return where(t, r -> Objects.equals(value, r.get(key))).stream().findFirst().orElse(null);
	}

	/** Newest first. */
	private List<Map<String, String>> comments(Predicate<Map<String, String>> p) {
		List<Map<String, String>> l = where("comment", p);
		l.sort(Comparator.comparing((Map<String, String> r) -> r.get("time")).thenComparing(r -> Integer.parseInt(r.get("id"))).reversed());
		return l;
	}

	private List<Map<String, String>> mine(String kind, Map<String, String> q) {
		return comments(r -> r.get("kind").equals(kind) && r.get("uid").equals(q.get("uid")));
	}

	/** Page from 1 of size rows; empty past the end. */
	private static List<Map<String, String>> page(List<Map<String, String>> l, Map<String, String> q) {
		int size = (int) dbl(q.getOrDefault("size", "12")), from = Math.max((int) dbl(q.getOrDefault("page", "1")) - 1, 0) * size;
		return size <= 0 || from >= l.size() ? List.of() : l.subList(from, Math.min(from + size, l.size()));
	}

	/** Great-circle distance in km from a company to lat/lng. */
	private static double km(Map<String, String> r, double lat, double lng) {
		double a = Math.toRadians(dbl(r.get("maplat"))), b = Math.toRadians(lat), dl = Math.toRadians(lng - dbl(r.get("maplng")));
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Rows as a JSON array of the given keys; "out=in" names a field stored under another key. */
	private static String json(List<Map<String, String>> rows, String... keys) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Map<String, String> o = new LinkedHashMap<>();
			for (String key : keys) {
				String[] k = key.split("=");
				o.put(k[0], Objects.toString(r.get(k[k.length - 1]), ""));
			}
			out.add(o);
		}
		return new GsonBuilder().disableHtmlEscaping().create().toJson(out);
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
