package backend;

import static backend.BackendServer.num;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's routes of the main screen tabs: ads, news, the message centre and nearby
 * institutions. Lists are paged by "page" (from 0) and "limit"; without a limit ads, news and
 * products come whole, messages by ten.
 */
final class MainRoutes {
	private static final int MESSAGE_PAGE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
			.withZone(ZoneId.of("Asia/Shanghai"));
	private final BackendServer s;

	MainRoutes(BackendServer s) {
		this.s = s;
		s.on("ad/getlist", this::ads);
		s.on("news/getlist", this::news);
		s.on("message/chat", this::chat);
		s.on("message/add", this::addMessage);
		s.on("message/tips", this::tips);
		s.on("org/getnear", this::near);
		s.on("org/product_list", this::products);
	}

	/** Pictures of the banner pid (1 home, 2 discover). */
	private JsonObject ads(BackendServer.Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject a : all("ads"))
			if (r.get("pid").equals(str(a, "pid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("img", BackendServer.imgUrl(str(a, "img")));
				data.add(o);
			}
		return s.ok(page(data, r, 0));
	}

	/** News of type_id ("0" or none: all), only the recommended ones for is_index 1; newest first. */
	private JsonObject news(BackendServer.Req r) {
		String type = r.get("type_id");
		List<JsonObject> list = all("news");
		list.sort(Comparator.comparingLong((JsonObject n) -> n.get("time").getAsLong()).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject n : list) {
			if (!type.isEmpty() && !"0".equals(type) && !type.equals(str(n, "type_id")))
				continue;
			if ("1".equals(r.get("is_index")) && !"1".equals(str(n, "is_index")))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("title", str(n, "title"));
			o.addProperty("info", str(n, "info"));
			o.addProperty("img", BackendServer.imgUrl(str(n, "img")));
			String url = str(n, "weburl");
			o.addProperty("weburl", url.startsWith("http") ? url : BackendServer.PREFIX + "files/" + url);
			data.add(o);
		}
		return s.ok(page(data, r, 0));
	}

	/** The user's conversations, one per doctor with the last message, latest first. */
	private JsonObject chat(BackendServer.Req r) {
		JsonObject u = s.user(r);
		Map<String, JsonObject> last = new LinkedHashMap<>();
		for (JsonObject m : all("chats"))
			if (str(m, "uid").equals(str(u, "uid")))
				last.put(str(m, "doc_id"), m);
		List<JsonObject> rows = new ArrayList<>(last.values());
		rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject m : rows) {
			JsonObject d = s.find("doctors", str(m, "doc_id"));
			if (d == null)
				continue;
			JsonObject dep = s.find("departments", str(d, "dep_id")), o = new JsonObject();
			o.addProperty("id", str(d, "id"));
			o.addProperty("dep_id", str(d, "dep_id"));
			o.addProperty("doctor_name", str(d, "doctor_name"));
			o.addProperty("img", BackendServer.imgUrl(str(d, "img")));
			o.addProperty("hos_name", str(d, "hos_name"));
			o.addProperty("name", dep == null ? "" : str(dep, "name"));
			o.addProperty("time", time(m));
			o.addProperty("content", str(m, "content"));
			o.addProperty("is_attention",
					BackendServer.list(u, "follows").contains(new JsonPrimitive(str(d, "id"))) ? "1" : "0");
			data.add(o);
		}
		return s.ok(page(data, r, MESSAGE_PAGE));
	}

	/** Keeps a message the user sent to a doctor; writing to him counts as dealing with him. */
	private JsonObject addMessage(BackendServer.Req r) {
		JsonObject u = s.user(r);
		if (s.find("doctors", r.get("doc_id")) == null)
			throw new BackendServer.Refused(0, "医生不存在");
		if (r.get("content").isEmpty())
			throw new BackendServer.Refused(0, "消息不能为空");
		JsonObject m = new JsonObject();
		m.add("uid", u.get("uid"));
		m.addProperty("doc_id", r.get("doc_id"));
		m.addProperty("from", "user");
		m.addProperty("type", r.get("type").isEmpty() ? "1" : r.get("type"));
		m.addProperty("content", r.p.get("content"));
		m.addProperty("time", System.currentTimeMillis() / 1000);
		s.data().getAsJsonArray("chats").add(m);
		s.foot(u, "doctor", r.get("doc_id"));
		return s.ok("发送成功", null);
	}

	/** The user's system messages, newest first. */
	private JsonObject tips(BackendServer.Req r) {
		JsonArray tips = BackendServer.list(s.user(r), "tips"), data = new JsonArray();
		for (int i = tips.size() - 1; i >= 0; i--) {
			JsonObject t = tips.get(i).getAsJsonObject(), o = new JsonObject();
			o.addProperty("message", str(t, "message"));
			o.addProperty("create_time", time(t));
			data.add(o);
		}
		return s.ok(page(data, r, MESSAGE_PAGE));
	}

	/** Institutions of kind org_id, nearest first from jd/wd with distances (none without a fix). */
	private JsonObject near(BackendServer.Req r) {
		double jd = num(r.get("jd")), wd = num(r.get("wd"));
		boolean fix = jd != 0 || wd != 0;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : all("institutions"))
			if (r.get("org_id").equals(str(o, "org_id")))
				list.add(o);
		if (fix)
			list.sort(Comparator.comparingDouble(o -> meters(wd, jd, num(str(o, "wd")), num(str(o, "jd")))));
		JsonArray data = new JsonArray();
		for (JsonObject o : list) {
			JsonObject n = new JsonObject();
			for (String k : new String[] { "id", "title", "address", "jd", "wd" })
				n.addProperty(k, str(o, k));
			n.addProperty("img", BackendServer.imgUrl(str(o, "img")));
			double m = meters(wd, jd, num(str(o, "wd")), num(str(o, "jd")));
			n.addProperty("distance", !fix ? "" : m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
			data.add(n);
		}
		return s.ok(page(data, r, 0));
	}

	/** The products of the institution mem_id. */
	private JsonObject products(BackendServer.Req r) {
		if (s.find("institutions", r.get("mem_id")) == null)
			throw new BackendServer.Refused(0, "机构不存在");
		JsonArray data = new JsonArray();
		for (JsonObject p : all("org_products"))
			if (r.get("mem_id").equals(str(p, "mem_id"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "id", "pro_name", "info", "buy_num" })
					o.addProperty(k, str(p, k));
				o.addProperty("img", BackendServer.imgUrl(str(p, "img")));
				data.add(o);
			}
		return s.ok(page(data, r, 0));
	}

	// ---- helpers ----

	private List<JsonObject> all(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.data().getAsJsonArray(name))
			list.add(e.getAsJsonObject());
		return list;
	}

	/** Page "page" (from 0) of "limit" rows; without a limit, of size rows (0: all). */
	private static JsonArray page(JsonArray rows, BackendServer.Req r, int size) {
		int limit = (int) num(r.get("limit")), page = (int) num(r.get("page"));
		if (limit <= 0)
			limit = size > 0 ? size : Math.max(rows.size(), 1);
		JsonArray out = new JsonArray();
		for (int i = Math.max(page, 0) * limit; i < rows.size() && out.size() < limit; i++)
			out.add(rows.get(i));
		return out;
	}

	private static String time(JsonObject o) {
		return TIME.format(Instant.ofEpochSecond(o.get("time").getAsLong()));
	}

	/** Great-circle distance in metres. */
	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
