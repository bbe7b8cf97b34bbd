package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The backend stand-in's routes of the alliance screens: alliance news and details, follows, free-clinic activities and sign-up, collections, footprints.
 * Seed keys: "alliances" (dean and members by doctor id), "union_news" (pages under files/), "union_acts" (free-clinic
 * activities with start/end in epoch seconds and their sign-ups). A user's followed alliances are kept in "unions",
 * collected activities in "collects" ({act_id, time}; signing up collects the activity).
 */
final class AllianceRoutes {
	/** News and activities published within this many seconds carry the "new" mark. */
	private static final long NEW_SECONDS = 7 * 24 * 3600;

	private final BackendServer s;

	AllianceRoutes(BackendServer s) {
		this.s = s;
		s.on("union/getnewslist", this::newsList);
		s.on("union/getlist", this::unionList);
		s.on("union/relation", this::members);
		s.on("union/follow", this::follow);
		s.on("union/act_detail", this::actDetail);
		s.on("union/sign_act", this::signAct);
		s.on("user/collect", this::collects);
		s.on("user/del_collect", this::delCollect);
		s.on("user/log", this::footprints);
	}

	/** News and activities of all alliances, or of union_id, newest first. */
	private JsonObject newsList(BackendServer.Req r) {
		String union = r.get("union_id");
		List<JsonObject> items = new ArrayList<>();
		long now = System.currentTimeMillis() / 1000;
		for (String key : new String[] { "union_news", "union_acts" })
			for (JsonElement e : s.data().getAsJsonArray(key)) {
				JsonObject n = e.getAsJsonObject(), d = new JsonObject();
				if (!union.isEmpty() && !union.equals(BackendServer.str(n, "union_id")))
					continue;
				boolean act = key.equals("union_acts");
				d.addProperty("id", BackendServer.str(n, "id"));
				d.addProperty("title", BackendServer.str(n, "title"));
				d.addProperty("info", BackendServer.str(n, "info"));
				d.addProperty("img", BackendServer.imgUrl(BackendServer.str(n, "img")));
				d.addProperty("weburl", act ? "" : BackendServer.PREFIX + "files/" + BackendServer.str(n, "page"));
				d.addProperty("is_act", act ? "1" : "0");
				d.addProperty("is_new", now - n.get("time").getAsLong() < NEW_SECONDS ? 1 : 0);
				d.add("time", n.get("time"));
				items.add(d);
			}
		items.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
		JsonArray data = new JsonArray();
		for (JsonObject d : items) {
			d.remove("time");
			data.add(d);
		}
		return s.ok(data);
	}

	/** Alliances whose name holds the title keyword (all for none), with the user's follow state and the dean. */
	private JsonObject unionList(BackendServer.Req r) {
		JsonArray follows = followsOf(r.get("uid")), data = new JsonArray();
		int limit = r.get("limit").matches("\\d+") ? Integer.parseInt(r.get("limit")) : 0;
		for (JsonElement e : s.data().getAsJsonArray("alliances")) {
			JsonObject a = e.getAsJsonObject(), d = new JsonObject(), dean = new JsonObject();
			if (!BackendServer.str(a, "name").contains(r.get("title")) || (limit > 0 && data.size() == limit))
				continue;
			d.addProperty("id", BackendServer.str(a, "id"));
			d.addProperty("name", BackendServer.str(a, "name"));
			d.addProperty("info", BackendServer.str(a, "info"));
			d.addProperty("img", BackendServer.imgUrl(BackendServer.str(a, "img")));
			d.addProperty("is_follow", follows != null && follows.contains(a.get("id")) ? 1 : 0);
			JsonObject doc = s.find("doctors", BackendServer.str(a, "dean"));
			dean.addProperty("doctor_name", BackendServer.str(doc, "doctor_name"));
			dean.addProperty("info", BackendServer.str(doc, "info"));
			dean.addProperty("name", BackendServer.str(a, "dean_title"));
			dean.addProperty("img", BackendServer.imgUrl(BackendServer.str(doc, "img")));
			d.add("doctorinfo", dean);
			data.add(d);
		}
		if (data.size() == 0)
			throw new BackendServer.Refused(0, "没有相关医盟信息");
		return s.ok(data);
	}

	/** The alliance's member doctors. */
	private JsonObject members(BackendServer.Req r) {
		JsonObject a = alliance(r.get("union_id"));
		JsonArray data = new JsonArray();
		for (JsonElement id : a.getAsJsonArray("members")) {
			JsonObject doc = s.find("doctors", id.getAsString()), d = new JsonObject();
			d.addProperty("id", BackendServer.str(doc, "id"));
			d.addProperty("doctor_name", BackendServer.str(doc, "doctor_name"));
			d.addProperty("img", BackendServer.imgUrl(BackendServer.str(doc, "img")));
			d.addProperty("dep_id", BackendServer.str(doc, "dep_id"));
			d.addProperty("hos_name", BackendServer.str(doc, "hos_name"));
			d.addProperty("is_master", id.getAsString().equals(BackendServer.str(a, "dean")) ? "1" : "0");
			data.add(d);
		}
		return s.ok(data);
	}

	/** type 1 follows the alliance, 2 unfollows it. */
	private JsonObject follow(BackendServer.Req r) {
		JsonObject u;
		try {
			u = s.user(r);
		} catch (BackendServer.Refused e) {
			throw new BackendServer.Refused(0, e.getMessage());	// the screen shows status 0's msg only
		}
		JsonObject a = alliance(r.get("union_id"));
		JsonArray follows = BackendServer.list(u, "unions");
		boolean followed = follows.contains(a.get("id"));
		if ("1".equals(r.get("type"))) {
			if (followed)
				throw new BackendServer.Refused(0, "已关注该联盟");
			follows.add(a.get("id"));
			return s.ok("关注成功", null);
		}
		if ("2".equals(r.get("type"))) {
			if (!followed)
				throw new BackendServer.Refused(0, "尚未关注该联盟");
			follows.remove(a.get("id"));
			return s.ok("已取消关注", null);
		}
		throw new BackendServer.Refused(0, "类型错误");
	}

	private JsonObject actDetail(BackendServer.Req r) {
		JsonObject act = act(r.get("id")), d = new JsonObject();
		d.addProperty("img", BackendServer.imgUrl(BackendServer.str(act, "img")));
		d.addProperty("title", BackendServer.str(act, "title"));
		d.addProperty("content", BackendServer.str(act, "content"));
		d.addProperty("site", BackendServer.str(act, "site"));
		d.addProperty("hot_line", BackendServer.str(act, "hot_line"));
		d.addProperty("show_time", date(act, "start", "yyyy-MM-dd HH:mm") + " 至 " + date(act, "end", "yyyy-MM-dd HH:mm"));
		d.addProperty("master", BackendServer.str(act, "master"));
		JsonArray docs = new JsonArray();
		for (JsonElement id : act.getAsJsonArray("doctors")) {
			JsonObject doc = s.find("doctors", id.getAsString()), o = new JsonObject();
			o.addProperty("id", BackendServer.str(doc, "id"));
			o.addProperty("doctor_name", BackendServer.str(doc, "doctor_name"));
			o.addProperty("img", BackendServer.imgUrl(BackendServer.str(doc, "img")));
			o.addProperty("hos_name", BackendServer.str(doc, "hos_name"));
			o.addProperty("name", BackendServer.str(doc, "pname"));
			docs.add(o);
		}
		d.add("doc", docs);
		return s.ok(d);
	}

	/** Signs up name and phone for activity act_id; a logged-in uid also collects the activity. */
	private JsonObject signAct(BackendServer.Req r) {
		JsonObject act = act(r.get("act_id"));
		String phone = r.get("phone");
		if (r.get("name").isEmpty())
			throw new BackendServer.Refused(0, "姓名不能为空");
		if (!phone.matches("1\\d{10}"))
			throw new BackendServer.Refused(0, "手机号格式不正确");
		if (!ongoing(act))
			throw new BackendServer.Refused(0, "活动已结束");
		JsonArray signs = BackendServer.list(act, "signs");
		for (JsonElement e : signs)
			if (phone.equals(BackendServer.str(e.getAsJsonObject(), "phone")))
				throw new BackendServer.Refused(0, "该手机号已报名");
		JsonObject sign = new JsonObject();
		sign.addProperty("name", r.get("name"));
		sign.addProperty("phone", phone);
		sign.addProperty("uid", r.get("uid"));
		sign.addProperty("time", System.currentTimeMillis() / 1000);
		signs.add(sign);
		JsonObject u = userOrNull(r.get("uid"));
		if (u != null && collect(u, BackendServer.str(act, "id")) == null) {
			JsonObject c = new JsonObject();
			c.addProperty("act_id", BackendServer.str(act, "id"));
			c.addProperty("time", System.currentTimeMillis() / 1000);
			BackendServer.list(u, "collects").add(c);
		}
		return s.ok("报名成功", null);
	}

	/** The user's collected activities, newest first; none is status 0. */
	private JsonObject collects(BackendServer.Req r) {
		JsonArray cs = BackendServer.list(s.user(r), "collects"), data = new JsonArray();
		for (int i = cs.size() - 1; i >= 0; i--) {
			JsonObject act = s.find("union_acts", BackendServer.str(cs.get(i).getAsJsonObject(), "act_id")), d = new JsonObject();
			if (act == null)
				continue;
			d.addProperty("collect_id", BackendServer.str(act, "id"));
			d.addProperty("title", BackendServer.str(act, "title"));
			d.addProperty("time", date(act, "start", "yyyy-MM-dd"));
			d.addProperty("info", BackendServer.str(act, "info"));
			d.addProperty("img", BackendServer.imgUrl(BackendServer.str(act, "img")));
			d.addProperty("is_show", ongoing(act) ? 1 : 0);
			data.add(d);
		}
		if (data.size() == 0)
			throw new BackendServer.Refused(0, "还没有收藏信息");
		return s.ok(data);
	}

	private JsonObject delCollect(BackendServer.Req r) {
		JsonObject u = s.user(r), c = collect(u, r.get("collect_id"));
		if (c == null)
			throw new BackendServer.Refused(0, "收藏不存在");
		BackendServer.list(u, "collects").remove(c);
		return s.ok("取消成功", null);
	}

	/** type 0: the doctors the user dealt with; type 1: the goods the user viewed; newest first. */
	private JsonObject footprints(BackendServer.Req r) {
		JsonArray foots = BackendServer.list(s.user(r), "foots"), data = new JsonArray();
		String type = r.get("type");
		if (!"0".equals(type) && !"1".equals(type))
			throw new BackendServer.Refused(0, "类型错误");
		for (int i = foots.size() - 1; i >= 0; i--) {
			JsonObject f = foots.get(i).getAsJsonObject(), d = new JsonObject();
			if (!BackendServer.str(f, "type").equals("0".equals(type) ? "doctor" : "goods"))
				continue;
			JsonObject o = s.find("0".equals(type) ? "doctors" : "goods", BackendServer.str(f, "id"));
			if (o == null)
				continue;
			if ("0".equals(type)) {
				d.addProperty("doctor_name", BackendServer.str(o, "doctor_name"));
				d.addProperty("name", BackendServer.str(o, "pname"));
				d.addProperty("sign", BackendServer.str(o, "sign"));
			} else {
				d.addProperty("pro_name", BackendServer.str(o, "pro_name"));
				d.addProperty("price", BackendServer.str(o, "price"));
				d.addProperty("create_time", String.valueOf(f.get("time").getAsLong() * 1000));
			}
			d.addProperty("img", BackendServer.imgUrl(BackendServer.str(o, "img")));
			data.add(d);
		}
		return s.ok(data);
	}

	// ---- helpers ----

	private JsonObject alliance(String id) {
		JsonObject a = s.find("alliances", id);
		if (a == null)
			throw new BackendServer.Refused(0, "联盟不存在");
		return a;
	}

	private JsonObject act(String id) {
		JsonObject a = s.find("union_acts", id);
		if (a == null)
			throw new BackendServer.Refused(0, "活动不存在");
		return a;
	}

	private static boolean ongoing(JsonObject act) {
		return act.get("end").getAsLong() > System.currentTimeMillis() / 1000;
	}

	/** The user's collection of that activity, or null. */
	private static JsonObject collect(JsonObject u, String actId) {
		for (JsonElement e : BackendServer.list(u, "collects"))
			if (actId.equals(BackendServer.str(e.getAsJsonObject(), "act_id")))
				return e.getAsJsonObject();
		return null;
	}

	/** The followed alliance ids of uid, or null when nobody (or nobody known) is logged in. */
	private JsonArray followsOf(String uid) {
		JsonObject u = userOrNull(uid);
		return u == null ? null : BackendServer.list(u, "unions");
	}

	private JsonObject userOrNull(String uid) {
		BackendServer.Req q = new BackendServer.Req();
		q.p.put("uid", uid);
		try {
			return s.user(q);
		} catch (BackendServer.Refused e) {
			return null;
		}
	}

	private static String date(JsonObject o, String key, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(o.get(key).getAsLong() * 1000));
	}
}
