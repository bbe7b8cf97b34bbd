/*
 * Each test builds one screen, either from a crafted intent or from seeded server data, and pushes
 * it into an edge case. It then asserts the toast, the views and the server records. pay starts
 * PaymentActivity with the same extras the order list puts on its pay intent.
 */
package com.dorvivan.yijianbao.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.ui.BuildOrderActivity;
import com.dorvivan.yijianbao.ui.LocationActivity;
import com.dorvivan.yijianbao.ui.MyOrderActivity;
import com.dorvivan.yijianbao.ui.MyShoppingCartActivity;
import com.dorvivan.yijianbao.ui.MyWalletActivity;
import com.dorvivan.yijianbao.ui.OffenCardDetailActivity;
import com.dorvivan.yijianbao.ui.PaymentActivity;
import com.dorvivan.yijianbao.ui.ShippingAddressActivity;

/** The rules the shop jobs rest on: the balance, the address an order needs, whose cart is whose. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestBase {

	private PaymentActivity pay(String ordId, String money) {
		return start(PaymentActivity.class,
				new Intent().putExtra("money", money).putExtra("type", "2").putExtra("ord_id", ordId));
	}

	@Test
	public void balancePaysOnlyWhatItCoversAndOnlyOnce() throws Exception {
		loginSeedUser();
		give("orders", "[{\"id\":\"1\",\"type\":\"2\",\"total\":\"600.00\",\"status\":\"0\",\"time\":1},"
				+ "{\"id\":\"2\",\"type\":\"2\",\"total\":\"100.00\",\"status\":\"0\",\"time\":2}]");
		// Order 1 costs 600.00, more than the seed balance of 500. The pay button leaves the
		// screen open with the order still at status "0".
		PaymentActivity p = pay("1", "600.00");
		// Choosing another payment method is refused with a toast, and the balance box stays
		// checked.
		p.findViewById(R.id.cb_weixin_pay).performClick();
		assertEquals("目前仅支持余额支付~", toast());
		assertTrue(((CheckBox) p.findViewById(R.id.cb_yue_pay)).isChecked());
		assertFalse(((CheckBox) p.findViewById(R.id.cb_weixin_pay)).isChecked());
		p.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> toast().equals("余额不足，请先充值"));
		assertFalse(p.isFinishing());
		assertEquals("0", mine("orders").get(0).getAsJsonObject().get("status").getAsString());

		PaymentActivity q = pay("2", "100.00");
		q.findViewById(R.id.btn_pay).performClick();
		waitFor(q::isFinishing);
		// Paying order 2 a second time is refused. The balance is 500 − 100 = 400, charged once.
		PaymentActivity again = pay("2", "100.00");
		again.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> toast().equals("该订单无需支付"));
		assertEquals(400.0, user().get("balance").getAsDouble(), 0.001);
	}

	@Test
	public void orderNeedsAnAddress() throws Exception {
		loginSeedUser();
		BuildOrderActivity b = start(BuildOrderActivity.class,
				new Intent().putExtra("ORDER_FROM", 0).putExtra("PRO", ShopJobsTest.goods1()));
		// With no addresses seeded, the order screen shows a toast and the add-address link.
		waitFor(() -> toast().equals("还没有添加收货地址"));
		assertEquals(View.VISIBLE, b.findViewById(R.id.tv_add_address).getVisibility());
		// Submitting without an address is refused, and no order is created.
		b.findViewById(R.id.tv_order_submit).performClick();
		assertEquals("请选择收货地址~", toast());
		assertEquals(0, mine("orders").size());
		// The link opens the address list in choose mode.
		b.findViewById(R.id.tv_add_address).performClick();
		Intent i = started(b);
		assertEquals(ShippingAddressActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("CHOOSEADDRESS", 0));
	}

	@Test
	public void centsAddUpExactly() throws Exception {
		loginSeedUser();
		BuildOrderActivity b = start(BuildOrderActivity.class, new Intent().putExtra("ORDER_FROM", 0)
				.putExtra("PRO", new HealthGoodsFirstBean("2", "医用口罩(50只)", "", "39.90", "1", "39.90")));
		View line = row((ListView) b.findViewById(R.id.lv_order), 0);
		// Two clicks take the line to 3 units at 39.90. The line and the total must both read
		// ￥119.7 with no floating-point tail.
		line.findViewById(R.id.add).performClick();
		line.findViewById(R.id.add).performClick();
		assertEquals("￥119.7", text(line, R.id.tv_product_price));
		assertEquals("￥119.7", text(b, R.id.tv_order_money));
	}

	@Test
	public void cityComesBackWithItsOwnProvince() throws Exception {
		LocationActivity l = start(LocationActivity.class);
		ExpandableListView ex = (ExpandableListView) l.findViewById(R.id.la_expand);
		// The test waits until 北京, group 0, has its single city. Positions below are flat list
		// positions.
		waitFor(() -> ex.getExpandableListAdapter().getChildrenCount(0) == 1);
		ex.performItemClick(null, 0, 0); // 北京 opens on 北京市
		ex.performItemClick(null, 2, 0); // 广东 is tapped; its cities are still on their way
		ex.performItemClick(null, 1, 0); // 北京市
		// The result must pair 北京市 with its own province, id 1, and not with 广东, the group tapped
		// last.
		Intent back = shadowOf(l).getResultIntent();
		assertEquals("北京北京市", back.getStringExtra("address"));
		assertEquals("1", back.getStringExtra("pro_id"));
		assertEquals("11", back.getStringExtra("city_id"));
	}

	@Test
	public void orderOfAnotherStatusShowsNoActions() throws Exception {
		loginSeedUser();
		give("orders", "[{\"id\":\"1\",\"type\":\"2\",\"total\":\"25.00\",\"status\":\"0\",\"time\":1},"
				+ "{\"id\":\"2\",\"type\":\"2\",\"total\":\"25.00\",\"status\":\"2\",\"time\":2}]");
		ListView all = (ListView) start(MyOrderActivity.class).findViewById(R.id.lv_vp1);
		waitFor(() -> all.getAdapter().getCount() == 2);
		// Position 1 is order 1, labelled 待付款.
		View r = all.getAdapter().getView(1, null, all);
		assertEquals("待付款", text(r, R.id.tv_zuoshang));
		all.getAdapter().getView(0, r, all); // the row recycled for order 2
		// When the same row view is rebound to order 2, the label is cleared and the pay bar
		// hidden, so nothing from order 1 is left.
		assertEquals("", text(r, R.id.tv_zuoshang));
		assertEquals(View.GONE, r.findViewById(R.id.rl_zhifu).getVisibility());
	}

	@Test
	public void walletShowsItsHistoryAgainAfterAFailedLoad() throws Exception {
		loginSeedUser();
		give("paylist", "[{\"info\":\"商品订单\",\"type\":\"0\",\"pay_type\":\"3\",\"money\":\"25.00\","
				+ "\"user_price\":\"500.00\",\"create_time\":1500000000}]");
		cutNetwork();
		ActivityController<MyWalletActivity> w = Robolectric.buildActivity(MyWalletActivity.class).setup();
		// is_info becomes visible once the first load fails.
		View info = w.get().findViewById(R.id.is_info);
		waitFor(() -> info.getVisibility() == View.VISIBLE);
		// https.proxyPort is set to the server's port before pause and resume. The reload must
		// then fill the list, show it and hide is_info.
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		w.pause().resume();
		ListView lv = (ListView) w.get().findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void guestCartIsKeptApartByDevice() throws Exception {
		loginSeedUser();
		MyShoppingCartActivity mineCart = start(MyShoppingCartActivity.class);
		// The seed user starts with an empty cart, and the cart screen says so.
		waitFor(() -> toast().equals("购物车还没有东西哟!"));

		LoginState.setLogin(false);
		// As a guest with device id guest-2, two adds to the cart make one row with num 2.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"guest-2");
		OffenCardDetailActivity d = start(OffenCardDetailActivity.class,
				new Intent().putExtra("PRO", ShopJobsTest.goods1()).putExtra("TITLE", "产品详情"));
		waitFor(() -> text(d, R.id.tv_name).length() > 0);
		d.findViewById(R.id.tv_jiaru).performClick();
		waitFor(() -> toast().equals("加入购物车成功"));
		d.findViewById(R.id.tv_jiaru).performClick();
		waitFor(() -> text(d, R.id.shopping_number).equals("2"));
		MyShoppingCartActivity guest = start(MyShoppingCartActivity.class);
		ListView lv = (ListView) guest.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("2", text(row(lv, 0), R.id.num));
		// The user's cart stays empty on the server and on the earlier cart screen.
		assertEquals(0, mine("cart").size());
		assertEquals(0, ((ListView) mineCart.findViewById(R.id.lv)).getAdapter().getCount());
	}
}
