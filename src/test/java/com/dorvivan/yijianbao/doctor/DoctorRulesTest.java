/*
 * Checks three refusals the booking jobs depend on: a payment the balance cannot cover, a recharge
 * the payment provider has not confirmed, and a time slot booked from another screen in the
 * meantime. Each test clicks through the screens and waits on a toast or on the screen finishing.
 * It then reads the seed user's JSON to show that a refusal changed nothing and that the later
 * success did.
 */
package com.dorvivan.yijianbao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CalendarBean;
import com.dorvivan.yijianbao.pay.RechargeChooseActivity;
import com.dorvivan.yijianbao.ui.PaymentActivity;
import com.dorvivan.yijianbao.ui.YuyueActivity;
import com.google.gson.JsonParser;

/** The rules the doctor jobs rest on: payments and slots taken meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class DoctorRulesTest extends ServerTestBase {

	@Test
	public void balanceShortOrProviderUnpaidIsRefused() throws Exception {
		LoginState.setUid("1");
		// A balance of 50 against a total of 199.00 is 149 short, so the first payment must fail
		// and keep the order at status "0".
		user().addProperty("balance", 50);
		user().add("orders", JsonParser.parseString("[{\"id\":\"1\",\"type\":\"2\",\"status\":\"0\",\"total\":\"199.00\"}]"));
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class,
				new Intent().putExtra("money", "199.00").putExtra("type", "2").putExtra("ord_id", "1")).setup().get();
		p.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(p.isFinishing());
		assertEquals("0", user().getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());

		// Recharging 200 by Alipay is refused while server.providerPaid is false, and the screen
		// stays open. Once it is true, the same button adds 200, taking the balance from 50 to
		// 250.
		RechargeChooseActivity r = Robolectric.buildActivity(RechargeChooseActivity.class).setup().get();
		((RadioGroup) r.findViewById(R.id.rg_money)).check(R.id.rb_200);
		((RadioGroup) r.findViewById(R.id.rg_pay)).check(R.id.rb_alipay);
		r.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		server.providerPaid = true; // the provider reports this payment done
		r.findViewById(R.id.btn_recharge).performClick();
		waitFor(r::isFinishing);
		assertEquals(250, user().get("balance").getAsDouble(), 0.001);

		// The same payment screen is clicked again: 250 minus 199 leaves 51, and the order moves
		// to status "1".
		p.findViewById(R.id.btn_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals(51, user().get("balance").getAsDouble(), 0.001);
		assertEquals("1", user().getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
	}

	@Test
	public void slotTakenMeanwhileIsRefused() throws Exception {
		LoginState.setUid("1");
		// The CalendarBean holds the day three days ahead, with the month from getMonthValue in
		// the range 1 to 12; both screens share this one intent.
		LocalDate day = LocalDate.now().plusDays(3);
		Intent pick = new Intent().putExtra("doc_id", "1").putExtra("selectCal",
				new CalendarBean(String.valueOf(day.getYear()), String.valueOf(day.getMonthValue()), String.valueOf(day.getDayOfMonth())));
		YuyueActivity first = Robolectric.buildActivity(YuyueActivity.class, pick).setup().get();
		YuyueActivity second = Robolectric.buildActivity(YuyueActivity.class, pick).setup().get();
		GridView a = first.findViewById(R.id.yuyue_gv_time), b = second.findViewById(R.id.yuyue_gv_time);
		// Both screens must load the day's four slots before either books, so the second still
		// offers the slot the first takes.
		waitFor(() -> a.getAdapter().getCount() == 4 && b.getAdapter().getCount() == 4);
		a.performItemClick(null, 0, 0);
		first.findViewById(R.id.header_right).performClick();
		waitFor(first::isFinishing);
		// Slot 0 still looks free on the second screen, but the server refuses it, and orders
		// keeps the single booking.
		b.performItemClick(null, 0, 0);
		second.findViewById(R.id.header_right).performClick();
		waitFor(() -> "所选时段已被预约或不可预约".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, user().getAsJsonArray("orders").size());
	}
}
