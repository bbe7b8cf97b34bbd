package backend;

import static backend.BackendServer.balance;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's routes of the doctor screens: doctor lists and details, follows, flowers, bookings, payment from the balance, cases, VIP consultation, comments.
 * Lists take page (from 0) and limit ("0" = all; doctor/getlist without a limit pages by 5).
 * A doctor's "schedule" names the weekdays (1 = Monday) and slot starts ("times") of its video
 * consultations; a slot lasts the doctor's "minutes". Bookings are orders of type "3" in the user's
 * "orders" (the list that goods orders share): doc_id, date, time_ids; pay/ pays either kind.
 */
final class DoctorRoutes {
	private static final int PAGE = 5;
	private static final String[][] TAGS = {
			{ "回复很及时", "态度非常好", "非常专业认真", "非常清楚", "非常敬业", "意见很有帮助" },
			{ "希望更热情", "希望回复更快", "", "希望讲得透彻", "希望更细致", "" },
			{ "完全听不懂", "不细致", "没有帮助", "感觉不专业", "不友好", "等好久没回复" } };

	private final BackendServer s;

	DoctorRoutes(BackendServer s) {
		this.s = s;
		s.on("doctor/getlist", this::getList);
		s.on("doctor/dep", this::dep);
		s.on("doctor/getcity", this::city);
		s.on("doctor/detail", this::detail);
		s.on("doctor/getcomment", this::comments);
		s.on("doctor/attention", this::follow);
		s.on("doctor/flower", this::flower);
		s.on("user/attention", this::follows);
		s.on("user/del_att", this::unfollow);
		s.on("arrange/table", this::table);
		s.on("arrange/order_status", this::slots);
		s.on("arrange/submit", this::book);
		s.on("pay", this::pay);
		s.on("user/doctor_order", this::bookings);
		s.on("user/is_doc_order", this::canCall);
		s.on("user/case_list", this::cases);
		s.on("user/upcase", this::addCase);
		s.on("ask/vip", this::askVip);
		s.on("comment/submit", this::comment);
	}

	// ---- doctors ----

	private JsonObject getList(BackendServer.Req r) {
		JsonObject u = viewer(r);
		String dep = r.get("dep_id"), city = r.get("city_id"), key = r.get("key");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : s.data().getAsJsonArray("doctors")) {
			JsonObject d = e.getAsJsonObject();
			String depName = depName(d);
			if (!dep.isEmpty() && !"0".equals(dep) && !dep.equals(str(d, "dep_id")))
				continue;
			if (!city.isEmpty() && !city.equals(str(d, "city_id")) && !city.equals(parentCity(str(d, "city_id"))))
				continue;
			if ("1".equals(r.get("is_video")) && !"1".equals(str(d, "is_video")))
				continue;
			if (!key.isEmpty() && !(str(d, "doctor_name").contains(key) || str(d, "hos_name").contains(key)
					|| depName.contains(key)))
				continue;
			found.add(d);
		}
		if ("1".equals(r.get("is_near"))) {
			double jd = num(r.get("jd")), wd = num(r.get("wd"));
			found.sort(Comparator.comparingDouble(d -> Math.pow(d.get("jd").getAsDouble() - jd, 2)
					+ Math.pow(d.get("wd").getAsDouble() - wd, 2)));
		}
		JsonArray rows = new JsonArray();
		for (JsonObject d : page(found, r, r.get("limit").isEmpty() ? PAGE : (int) num(r.get("limit")))) {
			JsonObject o = new JsonObject();
			o.addProperty("id", str(d, "id"));
			o.addProperty("doctor_name", str(d, "doctor_name"));
			o.addProperty("name", depName(d));
			o.addProperty("info", str(d, "info"));
			o.addProperty("pname", str(d, "pname"));
			o.addProperty("hos_name", str(d, "hos_name"));
			o.addProperty("love_num", str(d, "love_num"));
			o.addProperty("img", BackendServer.imgUrl(str(d, "img")));
			o.addProperty("is_video", str(d, "is_video"));
			o.addProperty("is_attention", has(u, "follows", str(d, "id")) ? "1" : "0");
			o.addProperty("is_follow", has(u, "flowers", str(d, "id")) ? "1" : "0");
			rows.add(o);
		}
		if (rows.size() == 0)
			throw new BackendServer.Refused(0, "暂无医生信息");
		return s.ok(rows);
	}

	private JsonObject dep(BackendServer.Req r) {
		return s.ok(s.data().getAsJsonArray("departments"));
	}

	private JsonObject city(BackendServer.Req r) {
		String fid = "1".equals(r.get("level")) ? "" : r.get("fid");
		JsonArray rows = new JsonArray();
		for (JsonElement e : s.data().getAsJsonArray("cities"))
			if (fid.equals(str(e.getAsJsonObject(), "fid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", str(e.getAsJsonObject(), "id"));
				o.addProperty("name", str(e.getAsJsonObject(), "name"));
				rows.add(o);
			}
		if (rows.size() == 0)
			throw new BackendServer.Refused(0, "暂无城市");
		return s.ok(rows);
	}

	private JsonObject detail(BackendServer.Req r) {
		JsonObject d = doctor(r), o = new JsonObject();
		for (String k : new String[] { "id", "doctor_name", "hos_name", "pname", "sign", "info", "fans_num" })
			o.addProperty(k, str(d, k));
		o.addProperty("name", depName(d));
		o.addProperty("img", BackendServer.imgUrl(str(d, "img")));
		return s.ok(o);
	}

	private JsonObject comments(BackendServer.Req r) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : BackendServer.list(doctor(r), "comments"))
			all.add(0, e.getAsJsonObject());
		JsonArray rows = new JsonArray();
		for (JsonObject c : page(all, r, (int) num(r.get("limit")))) {
			JsonObject o = new JsonObject();
			o.addProperty("username", str(c, "username"));
			o.addProperty("comment", str(c, "comment"));
			o.addProperty("img", BackendServer.imgUrl(str(c, "img")));
			o.add("tag", c.get("tag"));
			rows.add(o);
		}
		return s.ok(rows);
	}

	private JsonObject follow(BackendServer.Req r) {
		JsonObject u = s.user(r), d = doctor(r);
		if (!has(u, "follows", str(d, "id"))) {
			BackendServer.list(u, "follows").add(str(d, "id"));
			d.addProperty("fans_num", d.get("fans_num").getAsInt() + 1);
		}
		s.foot(u, "doctor", str(d, "id"));
		return s.ok("关注成功", null);
	}

	private JsonObject unfollow(BackendServer.Req r) {
		JsonObject u = s.user(r), d = doctor(r);
		JsonArray follows = BackendServer.list(u, "follows");
		if (!follows.remove(d.get("id")))
			throw new BackendServer.Refused(0, "您未关注该医生");
		d.addProperty("fans_num", Math.max(0, d.get("fans_num").getAsInt() - 1));
		return s.ok("取消成功", null);
	}

	private JsonObject flower(BackendServer.Req r) {
		JsonObject u = s.user(r), d = doctor(r);
		if (has(u, "flowers", str(d, "id")))
			throw new BackendServer.Refused(0, "您已经送过花了");
		BackendServer.list(u, "flowers").add(str(d, "id"));
		d.addProperty("love_num", d.get("love_num").getAsInt() + 1);
		s.foot(u, "doctor", str(d, "id"));
		return s.ok("送花成功", null);
	}

	private JsonObject follows(BackendServer.Req r) {
		JsonObject u = s.user(r);
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : BackendServer.list(u, "follows")) {
			JsonObject d = s.find("doctors", e.getAsString());
			if (d != null)
				all.add(d);
		}
		JsonArray rows = new JsonArray();
		for (JsonObject d : page(all, r, (int) num(r.get("limit")))) {
			JsonObject o = new JsonObject();
			o.addProperty("doc_id", str(d, "id"));
			for (String k : new String[] { "doctor_name", "sign", "pname", "hos_name" })
				o.addProperty(k, str(d, k));
			o.addProperty("name", depName(d));
			o.addProperty("img", BackendServer.imgUrl(str(d, "img")));
			o.addProperty("is_attention", "1");
			o.addProperty("is_follow", has(u, "flowers", str(d, "id")) ? "1" : "0");
			rows.add(o);
		}
		if (rows.size() == 0 && num(r.get("page")) > 0)
			throw new BackendServer.Refused(0, "没有更多了");
		return s.ok(rows);
	}

	// ---- bookings ----

	/** The days of the month that still have a free slot. */
	private JsonObject table(BackendServer.Req r) {
		JsonObject d = doctor(r);
		LocalDate first;
		try {
			first = LocalDate.of((int) num(r.get("year")), (int) num(r.get("month")), 1);
		} catch (RuntimeException e) {
			throw new BackendServer.Refused(0, "日期不正确");
		}
		JsonArray days = new JsonArray();
		for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1))
			if (!free(d, day).isEmpty())
				days.add(String.valueOf(day.getDayOfMonth()));
		return s.ok(days);
	}

	private JsonObject slots(BackendServer.Req r) {
		JsonObject d = doctor(r);
		List<JsonObject> free = free(d, date(r));
		if (free.isEmpty())
			throw new BackendServer.Refused(0, "当天没有可预约的时段");
		JsonObject o = new JsonObject();
		o.addProperty("per_price", str(d, "price"));
		o.addProperty("time_length", d.get("minutes").getAsInt());
		JsonArray allow = new JsonArray();
		for (JsonObject t : free) {
			JsonObject a = new JsonObject();
			a.addProperty("time_id", str(t, "time_id"));
			a.addProperty("timestr", timestr(d, t));
			allow.add(a);
		}
		o.add("allow", allow);
		return s.ok(o);
	}

	private JsonObject book(BackendServer.Req r) {
		JsonObject u = s.user(r), d = doctor(r);
		LocalDate day = date(r);
		List<String> ids = new ArrayList<>();
		for (String id : r.get("timeid").split("_"))
			if (!id.isEmpty())
				ids.add(id);
		if (ids.isEmpty())
			throw new BackendServer.Refused(0, "没有选择预约时间");
		List<String> times = new ArrayList<>();
		for (JsonObject t : free(d, day))
			if (ids.contains(str(t, "time_id")))
				times.add(timestr(d, t));
		if (times.size() != ids.size())
			throw new BackendServer.Refused(0, "所选时段已被预约或不可预约");
		double total = num(str(d, "price")) * ids.size();
		JsonArray orders = BackendServer.list(u, "orders");
		JsonObject o = new JsonObject(), line = new JsonObject();
		o.addProperty("id", String.valueOf(nextId(orders)));
		o.addProperty("type", "3");
		o.addProperty("status", "0");
		o.addProperty("total", money(total));
		o.addProperty("true_price", money(total));
		o.addProperty("num", String.valueOf(ids.size()));
		o.addProperty("doc_id", str(d, "id"));
		o.addProperty("date", day.toString());
		JsonArray timeIds = new JsonArray();
		ids.forEach(timeIds::add);
		o.add("time_ids", timeIds);
		o.addProperty("create_time", System.currentTimeMillis() / 1000);
		line.addProperty("img", BackendServer.imgUrl(str(d, "img")));
		line.addProperty("pro_name", "视频预约 " + str(d, "doctor_name") + " " + day + " " + String.join(",", times));
		line.addProperty("num", String.valueOf(ids.size()));
		line.addProperty("price", money(num(str(d, "price"))));
		line.addProperty("total_price", money(total));
		JsonArray lines = new JsonArray();
		lines.add(line);
		o.add("list", lines);
		orders.add(o);
		s.foot(u, "doctor", str(d, "id"));
		s.tip(u, "您已预约" + str(d, "doctor_name") + "医生 " + day + " " + String.join(",", times) + " 的视频问诊，请按时上线");
		JsonObject data = new JsonObject();
		data.addProperty("ord_id", str(o, "id"));
		return s.ok("预约成功", data);
	}

	/**
	 * Pays an order of the user's "orders" (consultations and goods alike: "id", "total" or
	 * "true_price", "status" "0" = unpaid). tra_type 3 takes the money from the user's "balance";
	 * other tra_types go through a payment provider, which only a test may set to paid; without an
	 * ord_id such a payment recharges the balance by "money".
	 */
	private JsonObject pay(BackendServer.Req r) {
		JsonObject u = s.user(r);
		boolean balance = "3".equals(r.get("tra_type"));
		if (!balance && !s.providerPaid)
			throw new BackendServer.Refused(0, "支付未完成");
		if (r.get("ord_id").isEmpty()) {
			double add = num(r.get("money"));
			if (balance || add <= 0)
				throw new BackendServer.Refused(0, "充值金额不正确");
			u.addProperty("balance", round(balance(u) + add));
			payLog(u, "充值", "1", r.get("tra_type"), add);
			return s.ok("充值成功", null);
		}
		JsonObject o = null;
		for (JsonElement e : BackendServer.list(u, "orders"))
			if (r.get("ord_id").equals(str(e.getAsJsonObject(), "id")))
				o = e.getAsJsonObject();
		if (o == null)
			throw new BackendServer.Refused(0, "订单不存在");
		if (!"0".equals(str(o, "status")))
			throw new BackendServer.Refused(0, "该订单无需支付");
		double total = num(o.has("total") ? str(o, "total") : o.has("true_price") ? str(o, "true_price") : str(o, "price"));
		if (balance) {
			if (balance(u) < total)
				throw new BackendServer.Refused(0, "余额不足，请先充值");
			u.addProperty("balance", round(balance(u) - total));
		}
		o.addProperty("status", "3".equals(str(o, "type")) ? "5" : "1");
		payLog(u, "3".equals(str(o, "type")) ? "视频预约" : "商品订单", "0", r.get("tra_type"), total);
		return s.ok("支付成功", null);
	}

	private JsonObject bookings(BackendServer.Req r) {
		JsonObject u = s.user(r);
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : BackendServer.list(u, "orders")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject d = "3".equals(str(o, "type")) ? s.find("doctors", str(o, "doc_id")) : null;
			if (d == null)
				continue;
			for (JsonElement id : o.getAsJsonArray("time_ids")) {
				JsonObject t = slot(d, id.getAsString()), b = new JsonObject();
				b.addProperty("order_id", str(o, "id"));
				b.addProperty("doc_id", str(d, "id"));
				b.addProperty("is_video", "0");
				for (String k : new String[] { "doctor_name", "sign", "hos_name" })
					b.addProperty(k, str(d, k));
				b.addProperty("name", depName(d));
				b.addProperty("img", BackendServer.imgUrl(str(d, "img")));
				b.addProperty("timestr", str(o, "date") + " " + timestr(d, t));
				b.addProperty("create_date", start(LocalDate.parse(str(o, "date")), t));
				b.addProperty("tv_time", d.get("minutes").getAsInt() * 60);
				all.add(b);
			}
		}
		all.sort(Comparator.comparingLong(b -> -b.get("create_date").getAsLong()));
		JsonArray rows = new JsonArray();
		page(all, r, (int) num(r.get("limit"))).forEach(rows::add);
		if (rows.size() == 0 && num(r.get("page")) > 0)
			throw new BackendServer.Refused(0, "没有更多预约了");
		return s.ok(rows);
	}

	/** Agrees to a call when a paid booking of the order is in its time window now. */
	private JsonObject canCall(BackendServer.Req r) {
		JsonObject u = s.user(r), o = null;
		for (JsonElement e : BackendServer.list(u, "orders"))
			if (r.get("ord_id").equals(str(e.getAsJsonObject(), "id")) && "3".equals(str(e.getAsJsonObject(), "type")))
				o = e.getAsJsonObject();
		if (o == null)
			throw new BackendServer.Refused(0, "预约订单不存在");
		if ("0".equals(str(o, "status")))
			throw new BackendServer.Refused(0, "预约订单还未支付");
		JsonObject d = s.find("doctors", str(o, "doc_id"));
		long now = System.currentTimeMillis() / 1000, len = d.get("minutes").getAsInt() * 60L;
		boolean ahead = false;
		for (JsonElement id : o.getAsJsonArray("time_ids")) {
			JsonObject t = slot(d, id.getAsString());
			long start = start(LocalDate.parse(str(o, "date")), t);
			if (now >= start && now < start + len) {
				JsonObject data = new JsonObject();
				data.addProperty("doc_id", str(d, "id"));
				data.addProperty("order_id", str(o, "id"));
				data.addProperty("timestr", str(o, "date") + " " + timestr(d, t));
				data.addProperty("create_date", start);
				data.addProperty("tv_time", start + len - now);
				return s.ok(data);
			}
			ahead |= now < start;
		}
		throw new BackendServer.Refused(0, ahead ? "亲,预约时间还未到,请稍等" : "预约时间已过");
	}

	// ---- cases, VIP, comments ----

	private JsonObject cases(BackendServer.Req r) {
		JsonArray rows = new JsonArray(), all = BackendServer.list(s.user(r), "cases");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i).getAsJsonObject(), o = new JsonObject();
			o.addProperty("time", str(c, "time"));
			JsonArray img = new JsonArray();
			for (JsonElement n : c.getAsJsonArray("img"))
				img.add(BackendServer.imgUrl(n.getAsString()));
			o.add("img", img);
			rows.add(o);
		}
		return s.ok(rows);
	}

	private JsonObject addCase(BackendServer.Req r) {
		JsonObject u = s.user(r), c = new JsonObject();
		JsonArray img = images(r.get("imgstr"));
		if (img.size() == 0)
			throw new BackendServer.Refused(0, "请上传病例图片");
		c.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		c.add("img", img);
		BackendServer.list(u, "cases").add(c);
		return s.ok("上传成功", null);
	}

	private JsonObject askVip(BackendServer.Req r) {
		JsonObject u = s.user(r), a = new JsonObject();
		String age = r.get("age");
		if (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 150)
			throw new BackendServer.Refused(0, "年龄不正确");
		if (!"0".equals(r.get("sex")) && !"1".equals(r.get("sex")))
			throw new BackendServer.Refused(0, "请选择性别");
		a.add("uid", u.get("uid"));
		a.addProperty("age", Integer.parseInt(age));
		a.addProperty("sex", r.get("sex"));
		a.addProperty("info", r.get("info"));
		a.add("img", images(r.get("imgstr")));
		a.addProperty("time", System.currentTimeMillis() / 1000);
		s.data().getAsJsonArray("vip_asks").add(a);
		return s.ok("提交成功", null);
	}

	/** Stores a rating of a doctor; a uid of no user rates anonymously. */
	private JsonObject comment(BackendServer.Req r) {
		JsonObject d = doctor(r), c = new JsonObject(), u = null;
		int att = (int) num(r.get("att"));
		if (att < 1 || att > 3)
			throw new BackendServer.Refused(0, "请选择评价");
		for (JsonElement e : s.data().getAsJsonArray("users"))
			if (str(e.getAsJsonObject(), "uid").equals(r.get("uid")))
				u = e.getAsJsonObject();
		JsonArray tag = new JsonArray();
		for (String t : r.get("tagstr").split(","))
			if (t.matches("[1-6]") && !TAGS[att - 1][Integer.parseInt(t) - 1].isEmpty())
				tag.add(TAGS[att - 1][Integer.parseInt(t) - 1]);
		c.addProperty("uid", u == null ? 0 : u.get("uid").getAsInt());
		c.addProperty("username", u == null || str(u, "username").isEmpty() ? "匿名用户" : str(u, "username"));
		c.addProperty("img", u == null ? "" : str(u, "img"));
		c.addProperty("comment", r.get("comment"));
		c.addProperty("att", att);
		c.add("tag", tag);
		c.addProperty("order_id", r.get("order_id"));
		c.addProperty("time", System.currentTimeMillis() / 1000);
		BackendServer.list(d, "comments").add(c);
		return s.ok("评价成功", null);
	}

	// ---- helpers ----

	private JsonObject doctor(BackendServer.Req r) {
		JsonObject d = s.find("doctors", r.get("doc_id"));
		if (d == null)
			throw new BackendServer.Refused(0, "医生不存在");
		return d;
	}

	/** The logged-in user of the request, or null for a guest (uid -1). */
	private JsonObject viewer(BackendServer.Req r) {
		try {
			return s.user(r);
		} catch (BackendServer.Refused e) {
			return null;
		}
	}

	private String depName(JsonObject d) {
		JsonObject dep = s.find("departments", str(d, "dep_id"));
		return dep == null ? "" : str(dep, "name");
	}

	private String parentCity(String id) {
		JsonObject c = s.find("cities", id);
		return c == null ? "" : str(c, "fid");
	}

	/** The doctor's slots on that day that are not booked by anyone and have not begun. */
	private List<JsonObject> free(JsonObject d, LocalDate day) {
		List<JsonObject> free = new ArrayList<>();
		JsonObject sc = d.getAsJsonObject("schedule");
		if (sc == null || !sc.getAsJsonArray("weekdays").contains(new com.google.gson.JsonPrimitive(day.getDayOfWeek().getValue())))
			return free;
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : sc.getAsJsonArray("times")) {
			JsonObject t = e.getAsJsonObject();
			if (start(day, t) > now && !booked(str(d, "id"), day, str(t, "time_id")))
				free.add(t);
		}
		return free;
	}

	private boolean booked(String docId, LocalDate day, String timeId) {
		for (JsonElement ue : s.data().getAsJsonArray("users"))
			for (JsonElement e : BackendServer.list(ue.getAsJsonObject(), "orders")) {
				JsonObject o = e.getAsJsonObject();
				if ("3".equals(str(o, "type")) && docId.equals(str(o, "doc_id")) && day.toString().equals(str(o, "date"))
						&& o.getAsJsonArray("time_ids").contains(new com.google.gson.JsonPrimitive(timeId)))
					return true;
			}
		return false;
	}

	private static JsonObject slot(JsonObject d, String timeId) {
		for (JsonElement e : d.getAsJsonObject("schedule").getAsJsonArray("times"))
			if (timeId.equals(str(e.getAsJsonObject(), "time_id")))
				return e.getAsJsonObject();
		throw new BackendServer.Refused(0, "时段不存在");
	}

	private static String timestr(JsonObject d, JsonObject t) {
		LocalTime start = LocalTime.parse(str(t, "start"));
		return start + "-" + start.plusMinutes(d.get("minutes").getAsInt());
	}

	/** A slot's start in epoch seconds (the server's time zone). */
	private static long start(LocalDate day, JsonObject t) {
		return day.atTime(LocalTime.parse(str(t, "start"))).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static LocalDate date(BackendServer.Req r) {
		try {
			return LocalDate.of((int) num(r.get("year")), (int) num(r.get("month")), (int) num(r.get("day")));
		} catch (RuntimeException e) {
			throw new BackendServer.Refused(0, "日期不正确");
		}
	}

	/** The ids of uploaded images named in "1,2," as image names. */
	private JsonArray images(String imgstr) {
		JsonArray img = new JsonArray();
		for (String id : imgstr.split(","))
			if (!id.trim().isEmpty()) {
				String name = s.upload(id.trim());
				if (name == null)
					throw new BackendServer.Refused(0, "图片不存在");
				img.add(name);
			}
		return img;
	}

	/** Page "page" (from 0) of the list, "limit" items a page; a limit of 0 or less gives all on page 0. */
	private static <T> List<T> page(List<T> all, BackendServer.Req r, int limit) {
		int page = (int) num(r.get("page"));
		if (limit <= 0)
			return page > 0 ? new ArrayList<>() : all;
		int from = Math.min(all.size(), page * limit);
		return all.subList(from, Math.min(all.size(), from + limit));
	}

	private static int nextId(JsonArray orders) {
		int id = 0;
		for (JsonElement e : orders)
			id = Math.max(id, (int) num(str(e.getAsJsonObject(), "id")));
		return id + 1;
	}

	private void payLog(JsonObject u, String info, String type, String traType, double amount) {
		JsonObject p = new JsonObject();
		p.addProperty("info", info);
		p.addProperty("type", type);
		p.addProperty("pay_type", traType);
		p.addProperty("money", money(amount));
		p.addProperty("user_price", money(balance(u)));
		p.addProperty("create_time", System.currentTimeMillis() / 1000);
		BackendServer.list(u, "paylist").add(p);
	}

	private static boolean has(JsonObject u, String list, String id) {
		if (u == null)
			return false;
		for (JsonElement e : BackendServer.list(u, list))
			if (id.equals(e.getAsString()))
				return true;
		return false;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
