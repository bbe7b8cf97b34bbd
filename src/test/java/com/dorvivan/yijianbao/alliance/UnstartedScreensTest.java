/*
 * Builds, one after another, four screens that nothing else starts, and checks that each opens and
 * reacts. There is no test server, and text comes in as a static import. Titles are read as the
 * first child of the header's centre group. That child is a TextView on three screens and an
 * ImageView on the last one.
 */
package com.dorvivan.yijianbao.alliance;

import static com.dorvivan.yijianbao.ServerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ui.PurchaseHistoryActivity;
import com.dorvivan.yijianbao.ui.RechargeActivity;
import com.dorvivan.yijianbao.ui.SencondActivity;
import com.dorvivan.yijianbao.ui.UseOffencCode;

/** The screens that nothing in the app starts, started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	/**
	 * Returns the first child of the header's centre group, and callers cast it to the type they
	 * expect.
	 */
	static View title(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.header_center)).getChildAt(0);
	}

	@Test
	public void screensNothingStartsOpenAndWork() {
		UseOffencCode code = Robolectric.buildActivity(UseOffencCode.class).setup().get();
		assertEquals("使用奥芬码", ((TextView) title(code)).getText().toString());
		// The count in the label matches the 15 rows the list holds.
		assertEquals("可用奥芬码（15）", text(code, R.id.tv1));
		ListView codes = (ListView) code.findViewById(R.id.lv);
		assertEquals(15, codes.getAdapter().getCount());
		code.findViewById(R.id.ll2).performClick();
		// The tab click's pager change is applied only when the main looper runs, so it is idled
		// before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) code.findViewById(R.id.vp)).getCurrentItem());
		// 0xFFFFFFFF is opaque white, the text colour the second tab label takes once its page is
		// shown.
		assertEquals(0xFFFFFFFF, ((TextView) code.findViewById(R.id.tv2)).getCurrentTextColor());

		PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
		assertEquals("消费明细", ((TextView) title(history)).getText().toString());
		ListView rows = (ListView) history.findViewById(R.id.lv);
		assertEquals(10, rows.getAdapter().getCount());
		// The first purchase row shows the amount in its money label.
		assertEquals("充值金额：1元", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_money))
				.getText().toString());

		assertEquals("充值", ((TextView) title(Robolectric.buildActivity(RechargeActivity.class).setup().get()))
				.getText().toString());
		SencondActivity second = Robolectric.buildActivity(SencondActivity.class).setup().get();
		assertTrue(title(second) instanceof ImageView);
		// isShown needs the view and all its ancestors to be visible, not only the view itself.
		assertTrue(second.findViewById(R.id.login_register_next).isShown());
		second.findViewById(R.id.header_left).performClick();
		// The header's left button finishes the screen.
		assertTrue(second.isFinishing());
	}
}
