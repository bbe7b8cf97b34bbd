/*
 * Books and pays a video consultation through the calendar, time slot, order and payment screens,
 * each built from the intent the previous one started. A second test seeds two paid orders, opens
 * the reservations screen and starts the video call for the running one. page and tap drive the
 * calendar's grid of 42 cells. next, imported from DoctorFindTest, waits for a started intent. The
 * server data is read after payment to check balance, order status and tips, and it is edited
 * before the second test to place a slot around the current time.
 */
package com.dorvivan.yijianbao.doctor;

import static com.dorvivan.yijianbao.doctor.DoctorFindTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CalendarBean;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.VideoCallActivity;
import com.dorvivan.yijianbao.ui.CalendarActivity;
import com.dorvivan.yijianbao.ui.FirmOrderActivity;
import com.dorvivan.yijianbao.ui.MyReservationActivity;
import com.dorvivan.yijianbao.ui.PaymentActivity;
import com.dorvivan.yijianbao.ui.YuyueActivity;
import com.dorvivan.yijianbao.ui.adapter.CalendarAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs 4 and 6: book and pay a video consultation; my reservations with the video call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone on which the month's six weeks show
public class DoctorBookingTest extends ServerTestBase {

	/** The calendar page of that month (its middle cell lies in the month). */
	private static GridView page(ViewPager vp, int month) {
		// Searches the pager's current children for the page whose cell 20 belongs to the month.
		// The first day sits in cells 0 to 6, so cell 20 holds day 14 to 21 and always lies in the
		// month. For example, a month starting at cell 6 has day 15 there.
		for (int i = 0; i < vp.getChildCount(); i++) {
			GridView g = vp.getChildAt(i).findViewById(R.id.gv_calendar);
			CalendarBean b = ((CalendarAdapter) g.getAdapter()).getCalendarBean()[20];
			// Pages whose cell 20 is null are skipped.
			if (b != null && b.getMonth().equals(String.valueOf(month)))
				return g;
		}
		throw new AssertionError("no page of month " + month);
	}

	private static void tap(GridView g, int cell) {
		g.getChildAt(cell).findViewById(R.id.tv_calander_text).performClick();
		// A tap may turn the page through a posted call, so the main looper is idled before the
		// pager is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookVideoConsultation() throws Exception {
		LoginState.setUid("1");
		// selectCalendar is static and outlives a test, so it is cleared for the wait at the day
		// tap to see only this test's choice.
		CalendarActivity.selectCalendar = null;
		CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("doc_id", "1")
				.putExtra("doc_name", "李明").putExtra("hos_name", "北京协和医院").putExtra("zhicheng", "主任医师")).setup().get();
		c.findViewById(R.id.calendar_submit).performClick();
		assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());

		ViewPager vp = c.findViewById(R.id.vp_calendar);
		int today = vp.getCurrentItem();
		LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(10);
		// Cell 41 is the grid's last cell and always falls after the month's last day, which is at
		// most cell 6 + 30 = 36. Tapping it picks a day of the next month and turns the page.
		tap(page(vp, LocalDate.now().getMonthValue()), 41); // a day of next month: the page turns
		assertEquals(today + 1, vp.getCurrentItem());
		c.findViewById(R.id.calendar_today).performClick();
		assertEquals(today, vp.getCurrentItem());
		// The page is turned again after returning to today, so the next month's page is a current
		// child when page looks for it.
		tap(page(vp, LocalDate.now().getMonthValue()), 41);
		GridView g = page(vp, next.getMonthValue());
		int cell = 0;
		// Only trailing days of the previous month can come before day 1, and those are at least
		// 23, so the first cell reading "10" is the 10th of this month.
		while (!"10".equals(((CalendarAdapter) g.getAdapter()).getCalendarBean()[cell].getDay()))
			cell++;
		int day10 = cell;
		waitFor(() -> { // bookable once arrange/table has answered
			tap(g, day10);
			return CalendarActivity.selectCalendar != null;
		});
		// The chosen date label shows the next month's number followed by the 10th.
		assertEquals(next.getMonthValue() + "月10日", ((TextView) c.findViewById(R.id.cal_data)).getText().toString());
		c.findViewById(R.id.calendar_submit).performClick();
		Intent yuyue = next(c);
		assertEquals(YuyueActivity.class.getName(), yuyue.getComponent().getClassName());

		YuyueActivity y = Robolectric.buildActivity(YuyueActivity.class, yuyue).setup().get();
		GridView slots = y.findViewById(R.id.yuyue_gv_time);
		// The chosen day offers four slots. The second, at position 1, is 09:15-09:30.
		waitFor(() -> slots.getAdapter().getCount() == 4);
		assertEquals("15分钟/", ((TextView) y.findViewById(R.id.yuyue_tv_time)).getText().toString());
		assertEquals("￥100", ((TextView) y.findViewById(R.id.yuyue_tv_money)).getText().toString());
		y.findViewById(R.id.header_right).performClick();
		assertEquals("没有选择预约时间", ShadowToast.getTextOfLatestToast());
		slots.performItemClick(null, 1, 1);
		y.findViewById(R.id.header_right).performClick();
		Intent firm = next(y);
		assertEquals("09:15-09:30", firm.getStringExtra("timeStr"));
		// The total is passed as a double's string, so 100 becomes "100.0".
		assertEquals("100.0", firm.getStringExtra("total"));

		FirmOrderActivity f = Robolectric.buildActivity(FirmOrderActivity.class, firm).setup().get();
		assertEquals("￥100.0", ((TextView) f.findViewById(R.id.tv_order_money)).getText().toString());
		f.findViewById(R.id.tv_order_submit).performClick();
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, next(f)).setup().get();
		p.findViewById(R.id.btn_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		JsonObject u = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
		// After paying 100, the user's balance is 400, the order has status "5", and one tip is
		// stored.
		assertEquals(400, u.get("balance").getAsDouble(), 0.001);
		assertEquals("5", u.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
		assertEquals(1, u.getAsJsonArray("tips").size());

		// The same intent opens the day again, and one slot fewer is offered now that one is
		// booked.
		YuyueActivity again = Robolectric.buildActivity(YuyueActivity.class, yuyue).setup().get();
		GridView left = again.findViewById(R.id.yuyue_gv_time);
		waitFor(() -> left.getAdapter().getCount() == 3);
	}

	@Test
	public void myReservationsWithVideoCall() throws Exception {
		LoginState.setUid("1");
		ChatUser.setUserId("1");
		// The slot starts one minute ago, with seconds cut to zero, so at the check it has run
		// between one and two minutes.
		LocalDateTime started = LocalDateTime.now().minusMinutes(1);
		JsonObject doctor = server.data().getAsJsonArray("doctors").get(0).getAsJsonObject();
		doctor.getAsJsonObject("schedule").getAsJsonArray("times").add(JsonParser.parseString(
				"{\"time_id\":\"9\",\"start\":\"" + started.toLocalTime().withSecond(0).withNano(0) + "\"}"));
		JsonArray orders = new JsonArray();
		// Order "1" is today in the running slot "9". Order "2" is two days ahead in slot "1".
		orders.add(JsonParser.parseString("{\"id\":\"1\",\"type\":\"3\",\"status\":\"5\",\"doc_id\":\"1\",\"date\":\""
				+ started.toLocalDate() + "\",\"time_ids\":[\"9\"],\"total\":\"100.00\"}"));
		orders.add(JsonParser.parseString("{\"id\":\"2\",\"type\":\"3\",\"status\":\"5\",\"doc_id\":\"1\",\"date\":\""
				+ LocalDate.now().plusDays(2) + "\",\"time_ids\":[\"1\"],\"total\":\"100.00\"}"));
		server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("orders", orders);

		MyReservationActivity a = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Two seconds of main looper time let the screen's timer update which call buttons show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The later order is the list's first child and the running one is the second.
		View later = lv.getChildAt(0).findViewById(R.id.tv_fqth), now = lv.getChildAt(1).findViewById(R.id.tv_fqth);
		assertEquals(View.GONE, later.getVisibility());
		assertEquals(View.VISIBLE, now.getVisibility());

		later.performClick(); // what the server says outside the window
		waitFor(() -> "亲,预约时间还未到,请稍等".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		now.performClick();
		Intent call = next(a);
		assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("李明", call.getStringExtra("doctorname"));
		// The bounds fit a 15-minute slot begun one to two minutes earlier. For example, a start
		// at 10:04 seen at 10:05:30 leaves 810 seconds, between 720 and 840.
		int left = call.getIntExtra("timeStr", 0);
		assertTrue("left " + left, left > 12 * 60 && left <= 14 * 60);

		server.stop(); // a pull-down whose request fails while the timer ticks
		((AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView)).headerRefreshing();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// With the refresh failing while the timer runs, the list ends up with no child rows.
		assertEquals(0, lv.getChildCount());
	}
}
