/*
 * Walks each shop screen as the seed user: the goods grid, a product's detail and cart buttons,
 * cart totals and deletion, building, confirming and paying an order, the order tabs, shipping
 * addresses, the wallet with a recharge, and a return request. Each test seeds its rows with give,
 * starts the screen, waits with waitFor for the network answer, then clicks through. It asserts on
 * both the views and the user's records read back with mine and user. A screen started by a click
 * is taken with started and, when the flow goes on, built with start from that same intent.
 * Results are handed back by receiveResult.
 */
package com.dorvivan.yijianbao.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CartBean;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.pay.RechargeChooseActivity;
import com.dorvivan.yijianbao.ui.AddShippingAddressActivity;
import com.dorvivan.yijianbao.ui.BuildOrderActivity;
import com.dorvivan.yijianbao.ui.FirmOrderActivity;
import com.dorvivan.yijianbao.ui.HealthGoodsActivity;
import com.dorvivan.yijianbao.ui.LocationActivity;
import com.dorvivan.yijianbao.ui.MyOrderActivity;
import com.dorvivan.yijianbao.ui.MyShoppingCartActivity;
import com.dorvivan.yijianbao.ui.MyWalletActivity;
import com.dorvivan.yijianbao.ui.OffenCardDetailActivity;
import com.dorvivan.yijianbao.ui.PaymentActivity;
import com.dorvivan.yijianbao.ui.ReturnOfGoodsActivity;
import com.dorvivan.yijianbao.ui.ShippingAddressActivity;
import com.google.gson.JsonObject;

/** One test per shop job, run from its screen against the server stand-in as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends ShopTestBase {

	/**
	 * HOME is address id 1 with is_index "1", and tests expect it shown first as the chosen
	 * address. Its pro_id 1 and city_id 11 are shown on the edit form as 北京北京市.
	 */
	static final String HOME = "{\"id\":\"1\",\"name\":\"张三\",\"phone\":\"13900000001\",\"code\":\"100000\","
			+ "\"address\":\"长安街1号\",\"is_index\":\"1\",\"pro_id\":\"1\",\"city_id\":\"11\"}";
	/**
	 * WORK is address id 2 and not default. Picking it must make an order's address_id "2".
	 */
	static final String WORK = "{\"id\":\"2\",\"name\":\"李四\",\"phone\":\"13900000002\",\"code\":\"510000\","
			+ "\"address\":\"天河路2号\",\"is_index\":\"0\",\"pro_id\":\"2\",\"city_id\":\"21\"}";

	/**
	 * Product id "1" at 199.00, so one unit totals 199 and two total 398.
	 */
	static HealthGoodsFirstBean goods1() {
		return new HealthGoodsFirstBean("1", "家用电子血压计", "", "199.00", "1", "199.00");
	}

	@Test
	public void healthGoods() throws Exception {
		loginSeedUser();
		HealthGoodsActivity a = start(HealthGoodsActivity.class);
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// The grid first shows the four seeded goods.
		waitFor(() -> gv.getAdapter().getCount() == 4);
		synchronized (server) {
			// deepCopy keeps the first good unchanged while the copy gets id 9 and its own name.
			// Appending the copy makes five after the refresh.
			JsonObject g = server.data().getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy();
			g.addProperty("id", "9");
			g.addProperty("pro_name", "新到血糖仪");
			server.data().getAsJsonArray("goods").add(g);
		}
		((AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView)).headerRefreshing();
		waitFor(() -> gv.getAdapter().getCount() == 5);
		// GridView makes child views only on layout. Without measure and layout, getChildAt(1)
		// would be null.
		gv.measure(480, 2000);
		gv.layout(0, 0, 480, 2000);
		assertEquals("医用口罩(50只)", text(gv.getChildAt(1), R.id.tv_name2));
		// Clicking position 1, the good with id 2, records it as the user's only footprint and
		// opens its detail.
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		waitFor(() -> mine("foots").size() == 1);
		assertEquals("2", mine("foots").get(0).getAsJsonObject().get("id").getAsString());
		Intent i = started(a);
		// The detail intent carries the clicked good as PRO and the title 产品详情.
		assertEquals(OffenCardDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", ((HealthGoodsFirstBean) i.getSerializableExtra("PRO")).getId());
		assertEquals("产品详情", i.getStringExtra("TITLE"));
	}

	@Test
	public void productDetail() throws Exception {
		loginSeedUser();
		Intent in = new Intent().putExtra("PRO", goods1()).putExtra("TITLE", "产品详情");
		OffenCardDetailActivity a = start(OffenCardDetailActivity.class, in);
		// The name appears once the detail answer arrives. The cart badge starts at 0.
		waitFor(() -> text(a, R.id.tv_name).equals("家用电子血压计"));
		assertEquals("上臂式电子血压计，一键测量。", text(a, R.id.tv_content).trim());
		assertEquals("￥199.00", text(a, R.id.tv_money));
		assertEquals("0", text(a, R.id.shopping_number));
		// Adding to the cart raises the badge to 1 and stores one cart row with num 1 for the
		// user.
		a.findViewById(R.id.tv_jiaru).performClick();
		waitFor(() -> text(a, R.id.shopping_number).equals("1"));
		assertEquals("1", mine("cart").get(0).getAsJsonObject().get("num").getAsString());

		// Buy now leads to BuildOrderActivity with ORDER_FROM 0 and this product as PRO. The cart
		// icon leads to MyShoppingCartActivity.
		a.findViewById(R.id.tv_goumai).performClick();
		Intent buy = started(a);
		assertEquals(BuildOrderActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(0, buy.getIntExtra("ORDER_FROM", -1));
		assertEquals("1", ((HealthGoodsFirstBean) buy.getSerializableExtra("PRO")).getId());
		a.findViewById(R.id.shopping_cart).performClick();
		assertEquals(MyShoppingCartActivity.class.getName(), started(a).getComponent().getClassName());

		// a guest's cart goes by the device id
		LoginState.setLogin(false);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"guest-device");
		// The badge reads 2, yet the guest cart under the device id has one entry and the user's
		// row keeps num 1. So this add went to the device's cart, not the user's.
		a.findViewById(R.id.tv_jiaru).performClick();
		waitFor(() -> text(a, R.id.shopping_number).equals("2"));
		synchronized (server) {
			assertEquals(1, server.data().getAsJsonObject("guest_carts").getAsJsonArray("guest-device").size());
		}
		assertEquals(1, mine("cart").get(0).getAsJsonObject().get("num").getAsInt());
	}

	@Test
	public void cart() throws Exception {
		loginSeedUser();
		// Two rows: product 1 at 199 with num 2, and product 2 at 39.90 with num 1.
		give("cart", "[{\"id\":1,\"pro_id\":\"1\",\"num\":2},{\"id\":2,\"pro_id\":\"2\",\"num\":1}]");
		MyShoppingCartActivity a = start(MyShoppingCartActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// With nothing selected, checkout only shows a toast and starts nothing.
		a.findViewById(R.id.shop_shop).performClick();
		assertEquals("选择购买商品", toast());

		// Ticking row 0 gives 2 × 199 = 398.0, and one more unit gives 3 × 199 = 597.0.
		row(lv, 0).findViewById(R.id.ima_check).performClick();
		assertEquals("￥398.0", text(a, R.id.shop_total_money));
		row(lv, 0).findViewById(R.id.add).performClick();
		assertEquals("￥597.0", text(a, R.id.shop_total_money));
		// the bar's select-all box (the rows' boxes share its id)
		((View) org.robolectric.util.ReflectionHelpers.getField(a, "ima_check")).performClick();
		assertEquals("￥636.9", text(a, R.id.shop_total_money));
		// Two more units on row 1 give 3 × 39.90 = 119.7, and the total becomes 597.0 + 119.7 =
		// 716.7.
		row(lv, 1).findViewById(R.id.add).performClick();
		row(lv, 1).findViewById(R.id.add).performClick();
		assertEquals("￥119.7", text(row(lv, 1), R.id.tv_money));
		assertEquals("￥716.7", text(a, R.id.shop_total_money));

		// A swipe delete removes the row on the server too. The total falls back to row 0's 597.0.
		swipeDelete(lv, 1);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(1, mine("cart").size());
		assertEquals("￥597.0", text(a, R.id.shop_total_money));

		// Checkout now starts an order with ORDER_FROM 1 and a list of CartBean as PRO. The single
		// item keeps the num of 3 set on screen.
		a.findViewById(R.id.shop_shop).performClick();
		Intent i = started(a);
		assertEquals(1, i.getIntExtra("ORDER_FROM", -1));
		@SuppressWarnings("unchecked")
		ArrayList<CartBean> pro = (ArrayList<CartBean>) i.getSerializableExtra("PRO");
		assertEquals("3", pro.get(0).getNum());
		assertEquals("1", pro.get(0).getPro_id());
	}

	@Test
	public void buildConfirmAndPayOrder() throws Exception {
		loginSeedUser();
		// Two addresses, with HOME as the default, so the order screen first shows 张三.
		give("addresses", "[" + HOME + "," + WORK + "]");
		BuildOrderActivity b = start(BuildOrderActivity.class, new Intent().putExtra("ORDER_FROM", 0).putExtra("PRO", goods1()));
		waitFor(() -> text(b, R.id.tv_name).equals("收货人:张三"));

		// Tapping the address opens the address list in choose mode, with CHOOSEADDRESS 1.
		b.findViewById(R.id.rl_address).performClick();
		Intent pick = started(b);
		assertEquals(1, pick.getIntExtra("CHOOSEADDRESS", 0));
		ShippingAddressActivity s = start(ShippingAddressActivity.class, pick);
		ListView lv = (ListView) s.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Picking row 1 (WORK) finishes the list. The test then hands the list's result intent
		// back to the order screen, which shows 李四.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(s.isFinishing());
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals("收货人:李四", text(b, R.id.tv_name));

		// One more unit of the single line gives 2 × 199 = 398.0.
		row((ListView) b.findViewById(R.id.lv_order), 0).findViewById(R.id.add).performClick();
		assertEquals("￥398.0", text(b, R.id.tv_order_money));
		b.findViewById(R.id.tv_order_submit).performClick();
		// Submitting finishes the order screen. The server order then holds total 398.00 and the
		// chosen address 2.
		waitFor(b::isFinishing);
		JsonObject order = mine("orders").get(0).getAsJsonObject();
		assertEquals("398.00", order.get("total").getAsString());
		assertEquals("2", order.get("address_id").getAsString());

		// The confirm screen is built from the intent the order screen started, and it counts two
		// items.
		FirmOrderActivity f = start(FirmOrderActivity.class, started(b));
		assertEquals("共2件商品", text(f, R.id.tv_order_num));
		f.findViewById(R.id.tv_order_submit).performClick();
		PaymentActivity p = start(PaymentActivity.class, started(f));
		assertEquals("￥398.0", text(p, R.id.tv_money));
		// Paying 398 from the seed balance of 500 leaves 102.0, and the order's status becomes
		// "1".
		p.findViewById(R.id.btn_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals(102.0, user().get("balance").getAsDouble(), 0.001);
		assertEquals("1", mine("orders").get(0).getAsJsonObject().get("status").getAsString());
	}

	/**
	 * Three orders of type 2 with times 1, 2 and 3. Orders 1 and 3 have status 0, and order 2 has
	 * status "1". Lists show them newest first.
	 */
	static final String ORDERS = "[{\"id\":\"1\",\"type\":\"2\",\"total\":\"39.90\",\"status\":\"0\",\"time\":1,"
			+ "\"goods\":[{\"pro_id\":\"2\",\"pro_name\":\"医用口罩(50只)\",\"img\":\"goods.png\",\"price\":\"39.90\",\"num\":1}]},"
			+ "{\"id\":\"2\",\"type\":\"2\",\"total\":\"25.00\",\"status\":\"1\",\"time\":2,"
			+ "\"goods\":[{\"pro_id\":\"3\",\"pro_name\":\"维生素C片\",\"img\":\"goods.png\",\"price\":\"25.00\",\"num\":1}]},"
			+ "{\"id\":\"3\",\"type\":\"2\",\"total\":\"89.00\",\"status\":\"0\",\"time\":3,"
			+ "\"goods\":[{\"pro_id\":\"4\",\"pro_name\":\"红外体温计\",\"img\":\"goods.png\",\"price\":\"89.00\",\"num\":1}]}]";

	@Test
	public void myOrders() throws Exception {
		loginSeedUser();
		give("orders", ORDERS);
		MyOrderActivity a = start(MyOrderActivity.class);
		ListView all = (ListView) a.findViewById(R.id.lv_vp1);
		// The all tab lists all three.
		waitFor(() -> all.getAdapter().getCount() == 3);
		// The ll2 tab lists the two status-0 orders. Its list is read through its field, not by
		// id.
		a.findViewById(R.id.ll2).performClick();
		ListView unpaid = org.robolectric.util.ReflectionHelpers.getField(a, "lv_vp2");
		assertEquals(2, unpaid.getAdapter().getCount());
		View r = row(unpaid, 0); // newest first: order 3
		assertEquals("流水号:3", text(r, R.id.tv_liushuihao));
		// Pay on the top row (order 3) starts payment with that order's id, money and type.
		r.findViewById(R.id.tv_quzhifu).performClick();
		Intent pay = started(a);
		assertEquals("3", pay.getStringExtra("ord_id"));
		assertEquals("89.00", pay.getStringExtra("money"));
		assertEquals("2", pay.getStringExtra("type"));
		// Cancelling the second row (order 1) sets its status to "4" on the server, and the all
		// tab then drops it, leaving two.
		row(unpaid, 1).findViewById(R.id.tv_quxiaodingdan).performClick();
		waitFor(() -> all.getAdapter().getCount() == 2);
		assertEquals("4", mine("orders").get(0).getAsJsonObject().get("status").getAsString());

		// Order 2, with status "1", cannot be deleted, and only a toast follows.
		swipeDelete(all, 1); // order 2, awaiting receipt
		assertEquals("待收货订单不可删除", toast());
		ListView toReceive = org.robolectric.util.ReflectionHelpers.getField(a, "lv_vp3");
		assertEquals("待收货", text(row(toReceive, 0), R.id.tv_zuoshang));
		// The same button on the lv_vp3 row confirms receipt, which sets order 2 to status "5" and
		// moves it to lv_vp4.
		row(toReceive, 0).findViewById(R.id.tv_quzhifu).performClick();
		ListView done = org.robolectric.util.ReflectionHelpers.getField(a, "lv_vp4");
		waitFor(() -> done.getAdapter().getCount() == 1);
		assertEquals("5", mine("orders").get(1).getAsJsonObject().get("status").getAsString());
		// Deleting it there removes it from the server, which leaves orders 1 and 3, and only
		// order 3 is still shown under all.
		swipeDelete(done, 0);
		waitFor(() -> mine("orders").size() == 2);
		waitFor(() -> all.getAdapter().getCount() == 1);
	}

	@Test
	public void addresses() throws Exception {
		loginSeedUser();
		// The only address is HOME, which shows the default badge.
		give("addresses", "[" + HOME + "]");
		ShippingAddressActivity s = start(ShippingAddressActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_moren).getVisibility());

		s.findViewById(R.id.header_right_one).performClick();
		Intent addIntent = started(s);
		AddShippingAddressActivity add = start(AddShippingAddressActivity.class, addIntent);
		// Submitting the empty form is refused with a toast, and nothing is saved.
		add.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("信息填写不完整", toast());
		((android.widget.EditText) add.findViewById(R.id.et1)).setText("李四");
		((android.widget.EditText) add.findViewById(R.id.et2)).setText("13900000002");
		((android.widget.EditText) add.findViewById(R.id.et3)).setText("510000");
		((android.widget.EditText) add.findViewById(R.id.et4)).setText("天河路2号");
		add.findViewById(R.id.rl1).performClick();
		Intent loc = started(add);
		assertEquals(LocationActivity.class.getName(), loc.getComponent().getClassName());
		// what LocationActivity's two-level picker returns for 广东 / 广州
		shadowOf(add).receiveResult(loc, 1,
				new Intent().putExtra("address", "广东广州").putExtra("pro_id", "2").putExtra("city_id", "21"));
		assertEquals("广东广州", text(add, R.id.tv_address));
		// rl6 is clicked before submitting, and after the reload the new address holds the badge
		// while row 0 has lost it.
		add.findViewById(R.id.rl6).performClick();
		add.findViewById(R.id.tv_tijiao).performClick();
		waitFor(add::isFinishing);
		// Result code 1 from the form makes the list load again, which gives two rows.
		shadowOf(s).receiveResult(addIntent, 1, new Intent());
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_moren).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_moren).getVisibility());

		// Clicking a row opens the same form for editing, marked by isActivity "0" and filled from
		// that address.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent editIntent = started(s);
		assertEquals("0", editIntent.getStringExtra("isActivity"));
		AddShippingAddressActivity edit = start(AddShippingAddressActivity.class, editIntent);
		assertEquals("北京北京市", text(edit, R.id.tv_address));
		((android.widget.EditText) edit.findViewById(R.id.et4)).setText("长安街9号");
		edit.findViewById(R.id.tv_tijiao).performClick();
		waitFor(edit::isFinishing);
		// Saving the edit changes the first server address in place.
		assertEquals("长安街9号", mine("addresses").get(0).getAsJsonObject().get("address").getAsString());

		// Deleting row 0 removes HOME, which leaves only address id "2".
		swipeDelete(lv, 0);
		waitFor(() -> mine("addresses").size() == 1);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("2", mine("addresses").get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void walletAndRecharge() throws Exception {
		loginSeedUser();
		// One pay record of 25.00 with pay_type "3". The row must label it as a balance payment,
		// and the balance must read 500.00.
		give("paylist", "[{\"info\":\"商品订单\",\"type\":\"0\",\"pay_type\":\"3\",\"money\":\"25.00\","
				+ "\"user_price\":\"500.00\",\"create_time\":1500000000}]");
		MyWalletActivity w = start(MyWalletActivity.class);
		waitFor(() -> text(w, R.id.tv_money).equals("500.00"));
		assertEquals("健康小明", text(w, R.id.tv_name));
		ListView lv = (ListView) w.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("消费金额: ￥25.00元", text(row(lv, 0), R.id.money));
		assertEquals("支付类型: 余额支付", text(row(lv, 0), R.id.type));
		// btn_yhm shows the code list, whose first row has code 8801 and the name 李明.
		w.findViewById(R.id.btn_yhm).performClick();
		ListView codes = (ListView) w.findViewById(R.id.lvyhm);
		assertEquals(View.VISIBLE, codes.getVisibility());
		assertEquals("8801", text(row(codes, 0), R.id.tv_number_code));
		assertEquals("李明", text(row(codes, 0), R.id.tv_number));

		// Recharge leads to the amount chooser, and 100 is picked there.
		w.findViewById(R.id.btn_recharge).performClick();
		Intent i = started(w);
		assertEquals(RechargeChooseActivity.class.getName(), i.getComponent().getClassName());
		RechargeChooseActivity r = start(RechargeChooseActivity.class, i);
		r.findViewById(R.id.rb_100).performClick();
		r.findViewById(R.id.btn_recharge).performClick();
		// The payment is not completed. The balance stays 500 and no record is added, so paylist
		// still has one entry.
		waitFor(() -> toast().contains("支付未完成"));
		assertEquals(500.0, user().get("balance").getAsDouble(), 0.001);
		assertEquals(1, mine("paylist").size());
	}

	@Test
	public void returnOfGoods() throws Exception {
		loginSeedUser();
		give("orders", ORDERS);
		MyOrderActivity o = start(MyOrderActivity.class);
		// Only order 2, with status "1", is on the lv_vp3 tab.
		ListView toReceive = org.robolectric.util.ReflectionHelpers.getField(o, "lv_vp3");
		waitFor(() -> toReceive.getAdapter().getCount() == 1);
		// On this tab the button opens the return form for order 2.
		row(toReceive, 0).findViewById(R.id.tv_quxiaodingdan).performClick();
		Intent i = started(o);
		assertEquals("2", i.getStringExtra("id"));
		ReturnOfGoodsActivity a = start(ReturnOfGoodsActivity.class, i);
		a.findViewById(R.id.rl2).performClick();
		((android.widget.EditText) a.findViewById(R.id.et_yuanyin)).setText("包装破损");

		// External storage is marked as mounted before the upload row is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.rl_shangchuan).performClick();
		// The gallery entry of the dialog is picked by its text. The gallery answer leads to a
		// crop request, and the crop answer, a 36 × 36 bitmap, is uploaded.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取");
		Intent gallery = started(a);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = started(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> toast().equals("图片上传成功"));

		// Submitting finishes the form and stores on order 2 a back record with type "1", the
		// reason text and one image.
		a.findViewById(R.id.tv_tijiao).performClick();
		waitFor(a::isFinishing);
		assertEquals("申请已提交", toast());
		JsonObject back = mine("orders").get(1).getAsJsonObject().getAsJsonObject("back");
		assertEquals("1", back.get("type").getAsString());
		assertEquals("包装破损", back.get("info").getAsString());
		assertEquals(1, back.getAsJsonArray("imgs").size());
	}

	/** Clicks the view under root showing that text. */
	static boolean click(View root, String text) {
		// Depth first: the first TextView whose text matches is clicked, and its performClick
		// result is returned. A match whose click returns false lets the search go on through
		// later siblings.
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString()))
			return root.performClick();
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
				if (click(((android.view.ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}
}
