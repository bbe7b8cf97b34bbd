package backend;

import static backend.BackendServer.balance;
import static backend.BackendServer.money;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The backend stand-in's routes of the shop screens: goods, cart, orders, addresses, payment, wallet.
 * A user's cart is his "cart" array, a guest's one is kept by device id under the top-level
 * "guest_carts". Orders (goods and consultations alike) are the user's "orders": id (unique over all
 * users), type ("2" goods, "3" consultation), total, status ("0" unpaid, "1" paid / awaiting receipt,
 * "5" received, "4" cancelled), time and, for goods, "goods" lines {pro_id, pro_name, img, price, num}.
 */
final class ShopRoutes {
	private final BackendServer s;

	ShopRoutes(BackendServer s) {
		this.s = s;
		s.on("product/goodslist", this::goodsList);
		s.on("product/addlog", this::addLog);
		s.on("product/goodsinfo", this::goodsInfo);
		s.on("product/cart", this::addCart);
		s.on("product/order", this::buyNow);
		s.on("user/cart", this::cart);
		s.on("user/del_cart", this::delCart);
		s.on("user/address", this::addresses);
		s.on("user/del_address", this::delAddress);
		s.on("user/index_address", this::indexAddress);
		s.on("user/act_address", this::actAddress);
		s.on("orderpay", this::submitOrder);
		s.on("user/order", this::orders);
		s.on("user/cancel_order", this::cancelOrder);
		s.on("user/confirm_order", this::confirmOrder);
		s.on("user/del_order", this::delOrder);
		s.on("user/back_order", this::backOrder);
		s.on("user/paylist", this::payList);
		s.on("user/docnum", this::docNum);
	}

	// ---- goods ----

	private JsonObject goodsList(BackendServer.Req r) {
		String type = r.get("type").isEmpty() ? "1" : r.get("type");
		JsonArray all = new JsonArray();
		for (JsonElement e : s.data().getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (type.equals(g.has("type") ? BackendServer.str(g, "type") : "1"))
				all.add(goodsBean(g));
		}
		JsonArray page = page(all, r);
		if (page.size() == 0)
			throw new BackendServer.Refused(0, "暂无产品");
		return s.ok(page);
	}

	private JsonObject addLog(BackendServer.Req r) {
		JsonObject u = s.user(r), g = goods(r.get("pro_id"));
		g.addProperty("visit_num", g.has("visit_num") ? g.get("visit_num").getAsInt() + 1 : 1);
		s.foot(u, "goods", BackendServer.str(g, "id"));
		return s.ok("记录成功", null);
	}

	private JsonObject goodsInfo(BackendServer.Req r) {
		JsonObject g = goods(r.get("pro_id")), d = goodsBean(g);
		String uid = r.get("uid");
		int n = 0;
		if (!uid.isEmpty() && !"-1".equals(uid))
			for (JsonElement e : BackendServer.list(s.user(r), "cart"))
				n += e.getAsJsonObject().get("num").getAsInt();
		d.addProperty("cartnum", String.valueOf(n));
		return s.ok(d);
	}

	// ---- cart ----

	private JsonObject addCart(BackendServer.Req r) {
		JsonArray cart = cartOf(r);
		JsonObject g = goods(r.get("pro_id"));
		int num = number(r.get("num"), "数量不正确");
		if (num < 1)
			throw new BackendServer.Refused(0, "数量不正确");
		int id = 0;
		for (JsonElement e : cart) {
			JsonObject c = e.getAsJsonObject();
			if (BackendServer.str(c, "pro_id").equals(BackendServer.str(g, "id"))) {
				c.addProperty("num", c.get("num").getAsInt() + num);
				return s.ok("加入购物车成功", null);
			}
			id = Math.max(id, c.get("id").getAsInt());
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", id + 1);
		c.addProperty("pro_id", BackendServer.str(g, "id"));
		c.addProperty("num", num);
		cart.add(c);
		return s.ok("加入购物车成功", null);
	}

	private JsonObject cart(BackendServer.Req r) {
		JsonArray d = new JsonArray();
		for (JsonElement e : cartOf(r)) {
			JsonObject c = e.getAsJsonObject(), g = s.find("goods", BackendServer.str(c, "pro_id"));
			if (g == null)
				continue;
			JsonObject b = new JsonObject();
			b.addProperty("id", BackendServer.str(c, "id"));
			b.addProperty("pro_id", BackendServer.str(g, "id"));
			b.addProperty("pro_name", BackendServer.str(g, "pro_name"));
			b.addProperty("img", BackendServer.imgUrl(BackendServer.str(g, "img")));
			b.addProperty("price", BackendServer.str(g, "price"));
			b.addProperty("num", BackendServer.str(c, "num"));
			b.addProperty("sumprice", money(price(g) * c.get("num").getAsInt()));
			d.add(b);
		}
		if (d.size() == 0)
			throw new BackendServer.Refused(0, "购物车还没有东西");
		return s.ok(d);
	}

	private JsonObject delCart(BackendServer.Req r) {
		JsonArray cart = BackendServer.list(s.user(r), "cart");
		remove(cart, r.get("id"), "购物车中没有该商品");
		return s.ok("删除成功", null);
	}

	/** The cart of the uid given, else of the device_id given. */
	private JsonArray cartOf(BackendServer.Req r) {
		if (r.p.containsKey("uid"))
			return BackendServer.list(s.user(r), "cart");
		String device = r.get("device_id");
		if (device.isEmpty())
			throw new BackendServer.Refused(0, "无法识别设备");
		JsonObject carts = s.data().getAsJsonObject("guest_carts");
		if (carts == null)
			s.data().add("guest_carts", carts = new JsonObject());
		if (!carts.has(device))
			carts.add(device, new JsonArray());
		return carts.getAsJsonArray(device);
	}

	// ---- addresses ----

	private JsonObject addresses(BackendServer.Req r) {
		JsonArray d = new JsonArray();
		for (JsonElement e : BackendServer.list(s.user(r), "addresses")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.addProperty("pro_name", cityName(BackendServer.str(a, "pro_id")));
			a.addProperty("city_name", cityName(BackendServer.str(a, "city_id")));
			d.add(a);
		}
		if (d.size() == 0)
			throw new BackendServer.Refused(0, "还没有添加收货地址");
		return s.ok(d);
	}

	private JsonObject actAddress(BackendServer.Req r) {
		JsonArray list = BackendServer.list(s.user(r), "addresses");
		JsonObject a;
		boolean add = r.get("address_id").isEmpty();
		if (add) {
			a = new JsonObject();
			int id = 0;
			for (JsonElement e : list)
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
			a.addProperty("id", String.valueOf(id + 1));
			a.addProperty("is_index", list.size() == 0 ? "1" : "0");
		} else {
			a = find(list, r.get("address_id"), "收货地址不存在");
		}
		String[] fields = { "name", "phone", "code", "address", "pro_id", "city_id" };
		for (String f : fields)
			if (r.get(f).isEmpty() && BackendServer.str(a, f).isEmpty())
				throw new BackendServer.Refused(0, f.endsWith("_id") ? "请选择所在地区" : "信息填写不完整");
		if (!r.get("phone").isEmpty() && !r.get("phone").matches("1\\d{10}"))
			throw new BackendServer.Refused(0, "手机号格式不正确");
		for (String f : fields)
			if (!r.get(f).isEmpty())
				a.addProperty(f, r.get(f));
		if (add)
			list.add(a);
		if ("1".equals(r.get("is_index")))
			setDefault(list, a);
		else if ("0".equals(r.get("is_index")))
			a.addProperty("is_index", "0");
		return s.ok(add ? "添加成功" : "修改成功", null);
	}

	private JsonObject delAddress(BackendServer.Req r) {
		JsonArray list = BackendServer.list(s.user(r), "addresses");
		JsonObject a = remove(list, r.get("address_id"), "收货地址不存在");
		if ("1".equals(BackendServer.str(a, "is_index")) && list.size() > 0)
			setDefault(list, list.get(0).getAsJsonObject());
		return s.ok("删除成功", null);
	}

	private JsonObject indexAddress(BackendServer.Req r) {
		JsonArray list = BackendServer.list(s.user(r), "addresses");
		setDefault(list, find(list, r.get("address_id"), "收货地址不存在"));
		return s.ok("设置成功", null);
	}

	private static void setDefault(JsonArray list, JsonObject a) {
		for (JsonElement e : list)
			e.getAsJsonObject().addProperty("is_index", e == a ? "1" : "0");
	}

	// ---- orders ----

	/** orderpay/: goods_id and num are comma lists of the same length. */
	private JsonObject submitOrder(BackendServer.Req r) {
		JsonObject o = newOrder(s.user(r), r.get("goods_id").split(","), r.get("num").split(","), r.get("address_id"));
		JsonObject d = new JsonObject();
		d.addProperty("id", BackendServer.str(o, "id"));
		return s.ok("订单已生成", d);
	}

	/** product/order/: buying one product at once. */
	private JsonObject buyNow(BackendServer.Req r) {
		JsonObject o = newOrder(s.user(r), new String[] { r.get("pro_id") }, new String[] { r.get("num") },
				r.get("address_id"));
		JsonObject d = new JsonObject();
		d.addProperty("id", BackendServer.str(o, "id"));
		return s.ok("订单已生成", d);
	}

	private JsonObject newOrder(JsonObject u, String[] ids, String[] nums, String addressId) {
		if (ids.length == 0 || ids[0].trim().isEmpty())
			throw new BackendServer.Refused(0, "请选择购买商品");
		if (ids.length != nums.length)
			throw new BackendServer.Refused(0, "商品数量不正确");
		JsonObject address = find(BackendServer.list(u, "addresses"), addressId, "请选择收货地址");
		JsonArray lines = new JsonArray();
		double total = 0;
		for (int i = 0; i < ids.length; i++) {
			JsonObject g = goods(ids[i].trim());
			int n = number(nums[i].trim(), "商品数量不正确");
			if (n < 1)
				throw new BackendServer.Refused(0, "商品数量不正确");
			JsonObject l = new JsonObject();
			l.addProperty("pro_id", BackendServer.str(g, "id"));
			l.addProperty("pro_name", BackendServer.str(g, "pro_name"));
			l.addProperty("img", BackendServer.str(g, "img"));
			l.addProperty("price", BackendServer.str(g, "price"));
			l.addProperty("num", n);
			lines.add(l);
			total += price(g) * n;
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(maxOrderId() + 1));
		o.addProperty("type", "2");
		o.addProperty("total", money(total));
		o.addProperty("status", "0");
		o.addProperty("time", System.currentTimeMillis() / 1000);
		o.addProperty("address_id", BackendServer.str(address, "id"));
		o.add("goods", lines);
		BackendServer.list(u, "orders").add(o);
		s.tip(u, "您的订单" + BackendServer.str(o, "id") + "已生成，共" + BackendServer.str(o, "total") + "元，请尽快支付");
		return o;
	}

	/** The largest order id of all users (orders of both kinds share the numbers). */
	private int maxOrderId() {
		int max = 0;
		for (JsonElement e : s.data().getAsJsonArray("users"))
			for (JsonElement o : BackendServer.list(e.getAsJsonObject(), "orders"))
				try {
					max = Math.max(max, Integer.parseInt(BackendServer.str(o.getAsJsonObject(), "id")));
				} catch (NumberFormatException x) {
					// an id of another form takes no number
				}
		return max;
	}

	private JsonObject orders(BackendServer.Req r) {
		JsonArray d = new JsonArray(), all = BackendServer.list(s.user(r), "orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if ("4".equals(BackendServer.str(o, "status")))
				continue;
			JsonObject b = new JsonObject();
			JsonArray lines = new JsonArray();
			int num = 0;
			if (o.has("goods")) {
				for (JsonElement e : o.getAsJsonArray("goods")) {
					JsonObject g = e.getAsJsonObject(), l = new JsonObject();
					int n = g.get("num").getAsInt();
					l.addProperty("img", BackendServer.imgUrl(BackendServer.str(g, "img")));
					l.addProperty("pro_name", BackendServer.str(g, "pro_name"));
					l.addProperty("num", String.valueOf(n));
					l.addProperty("price", BackendServer.str(g, "price"));
					l.addProperty("total_price", money(amount(BackendServer.str(g, "price")) * n));
					lines.add(l);
					num += n;
				}
			} else {
				JsonObject l = new JsonObject();
				String n = BackendServer.str(o, "num").isEmpty() ? "1" : BackendServer.str(o, "num");
				l.addProperty("pro_name", "视频预约订单");
				l.addProperty("num", n);
				l.addProperty("price", BackendServer.str(o, "total"));
				l.addProperty("total_price", BackendServer.str(o, "total"));
				lines.add(l);
				num = number(n, "");
			}
			b.addProperty("id", BackendServer.str(o, "id"));
			b.addProperty("status", BackendServer.str(o, "status"));
			b.addProperty("type", BackendServer.str(o, "type").isEmpty() ? "2" : BackendServer.str(o, "type"));
			b.addProperty("true_price", BackendServer.str(o, "total"));
			b.addProperty("num", String.valueOf(num));
			b.add("list", lines);
			d.add(b);
		}
		return s.ok(d);
	}

	private JsonObject cancelOrder(BackendServer.Req r) {
		JsonObject u = s.user(r), o = find(BackendServer.list(u, "orders"), r.get("id"), "订单不存在");
		if (!"0".equals(BackendServer.str(o, "status")))
			throw new BackendServer.Refused(0, "只能取消待付款订单");
		o.addProperty("status", "4");
		s.tip(u, "订单" + BackendServer.str(o, "id") + "已取消");
		return s.ok("订单已取消", null);
	}

	private JsonObject confirmOrder(BackendServer.Req r) {
		JsonObject o = find(BackendServer.list(s.user(r), "orders"), r.get("id"), "订单不存在");
		if (!"1".equals(BackendServer.str(o, "status")))
			throw new BackendServer.Refused(0, "订单不是待收货状态");
		o.addProperty("status", "5");
		return s.ok("已确认收货", null);
	}

	private JsonObject delOrder(BackendServer.Req r) {
		JsonArray list = BackendServer.list(s.user(r), "orders");
		if ("1".equals(BackendServer.str(find(list, r.get("id"), "订单不存在"), "status")))
			throw new BackendServer.Refused(0, "待收货订单不可删除");
		remove(list, r.get("id"), "订单不存在");
		return s.ok("删除成功", null);
	}

	/** user/back_order/: type "0" or "1" (the screen's two choices), info the reason, imgstr upload ids. */
	private JsonObject backOrder(BackendServer.Req r) {
		JsonObject u = s.user(r), o = find(BackendServer.list(u, "orders"), r.get("id"), "订单不存在");
		String st = BackendServer.str(o, "status");
		if (!"1".equals(st) && !"5".equals(st))
			throw new BackendServer.Refused(0, "该订单不能退换货");
		if (r.get("info").isEmpty())
			throw new BackendServer.Refused(0, "请填写退换货原因");
		JsonObject b = new JsonObject();
		b.addProperty("type", r.get("type"));
		b.addProperty("info", r.get("info"));
		JsonArray imgs = new JsonArray();
		for (String i : r.get("imgstr").split(","))
			if (!i.trim().isEmpty())
				imgs.add(i.trim());
		b.add("imgs", imgs);
		b.addProperty("time", System.currentTimeMillis() / 1000);
		o.add("back", b);
		s.tip(u, "订单" + BackendServer.str(o, "id") + "的退/换货申请已提交");
		return s.ok("申请已提交", null);
	}

	// ---- wallet ----

	/** The user's payment records (pay/ writes them: payments and paid recharges), newest first. */
	private JsonObject payList(BackendServer.Req r) {
		JsonArray d = new JsonArray();
		for (JsonElement e : BackendServer.list(s.user(r), "paylist")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			p.addProperty("create_time", time(p.get("create_time")));
			d.add(p);
		}
		if (d.size() == 0)
			throw new BackendServer.Refused(0, "还没有消费明细");
		JsonArray newest = new JsonArray();
		for (int i = d.size() - 1; i >= 0; i--)
			newest.add(d.get(i));
		return s.ok(newest);
	}

	/** user/docnum/: the wallet's head (avatar, name, balance) and the user's codes from the seed's "offen_codes". */
	private JsonObject docNum(BackendServer.Req r) {
		JsonObject u = s.user(r), info = new JsonObject(), d = new JsonObject();
		info.addProperty("img", BackendServer.imgUrl(BackendServer.str(u, "img")));
		info.addProperty("username", BackendServer.str(u, "username"));
		info.addProperty("available_amount", money(balance(u)));
		JsonArray codes = new JsonArray();
		JsonArray all = s.data().getAsJsonArray("offen_codes");
		if (all != null)
			for (JsonElement e : all) {
				JsonObject c = e.getAsJsonObject();
				if (!BackendServer.str(c, "uid").equals(BackendServer.str(u, "uid")))
					continue;
				JsonObject doc = s.find("doctors", BackendServer.str(c, "doc_id")), n = new JsonObject();
				n.addProperty("doctor_name", doc == null ? "" : BackendServer.str(doc, "doctor_name"));
				n.addProperty("offen_code", BackendServer.str(c, "offen_code"));
				codes.add(n);
			}
		d.add("userinfo", info);
		d.add("numlist", codes);
		return s.ok(d);
	}

	// ---- helpers ----

	private JsonObject goods(String id) {
		JsonObject g = s.find("goods", id);
		if (g == null)
			throw new BackendServer.Refused(0, "商品不存在");
		return g;
	}

	private static JsonObject goodsBean(JsonObject g) {
		JsonObject b = new JsonObject();
		for (String k : new String[] { "id", "pro_name", "price", "info" })
			b.addProperty(k, BackendServer.str(g, k));
		b.addProperty("img", BackendServer.imgUrl(BackendServer.str(g, "img")));
		b.addProperty("visit_num", BackendServer.str(g, "visit_num"));
		return b;
	}

	private String cityName(String id) {
		JsonObject c = id.isEmpty() ? null : s.find("cities", id);
		return c == null ? "" : BackendServer.str(c, "name");
	}

	/** The item of that id in the array, or refused with msg. */
	private static JsonObject find(JsonArray list, String id, String msg) {
		for (JsonElement e : list)
			if (BackendServer.str(e.getAsJsonObject(), "id").equals(id) && !id.isEmpty())
				return e.getAsJsonObject();
		throw new BackendServer.Refused(0, msg);
	}

	private static JsonObject remove(JsonArray list, String id, String msg) {
		JsonObject o = find(list, id, msg);
		list.remove(o);
		return o;
	}

	/** limit/page of a list (limit absent or 0: all). */
	private static JsonArray page(JsonArray all, BackendServer.Req r) {
		int limit = r.get("limit").isEmpty() ? 0 : number(r.get("limit"), "参数错误");
		int page = r.get("page").isEmpty() ? 1 : number(r.get("page"), "参数错误");
		if (limit <= 0)
			return all;
		JsonArray p = new JsonArray();
		for (int i = (Math.max(page, 1) - 1) * limit; i < all.size() && p.size() < limit; i++)
			p.add(all.get(i));
		return p;
	}

	private static int number(String v, String msg) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			throw new BackendServer.Refused(0, msg);
		}
	}

	private static double amount(String v) {
		try {
			double d = Double.parseDouble(v);
			if (d > 0)
				return d;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new BackendServer.Refused(0, "金额不正确");
	}

	private static double price(JsonObject g) {
		return Double.parseDouble(BackendServer.str(g, "price"));
	}

	private static String time(JsonElement seconds) {
		long t = seconds == null || seconds.isJsonNull() ? 0 : seconds.getAsLong();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t * 1000));
	}
}
