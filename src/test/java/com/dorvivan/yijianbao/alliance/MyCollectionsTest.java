/*
 * Checks the user's collected activities screen: three tabs over one ViewPager, showing all
 * collections, the running one and the expired one. A real left swipe then deletes a row through
 * its swipe menu. collectBoth seeds user "1" with two collect entries in the server data and
 * returns that array, so the tests can watch deletions arrive. shown finds the list on the page
 * the pager currently shows, rows flattens a list into a string for comparison, and touch sends
 * one motion event. A second test fires two deletes before any reply to check that each removes
 * its own row.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.MyCollectionActivitiesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionsTest extends ServerTestBase {

	/** The list on the page the user sees (once the pager has scrolled to it). */
	static ListView shown(ViewPager vp) {
		// A tab click may scroll the pager, so 100 ms of main looper time is run first to let the
		// page settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Pages sit side by side at multiples of the pager width, so the shown page is the child
		// whose left edge equals currentItem times width. For example, item 2 in a 360 px pager
		// has its left edge at 720.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth())
				return (ListView) vp.getChildAt(i).findViewById(R.id.lv_vp1);
		throw new AssertionError("no page shown");
	}

	/**
	 * Builds "name:status;" for each adapter row from freshly made views, so it does not depend on
	 * what is on screen. An empty adapter gives "".
	 */
	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			b.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(':')
					.append(((TextView) row.findViewById(R.id.tv_zhuangtai)).getText()).append(';');
		}
		return b.toString();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now. The event is recycled after dispatch because
		// obtain took it from the pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The seed user with both activities collected; returns his collections as the server holds them. */
	private JsonArray collectBoth() {
		LoginState.setLogin(true);
		LoginState.setUid("1");
		JsonArray collects = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("collects");
		// Activity "2" is added before "1", both with the same time value.
		for (String act : new String[] { "2", "1" }) {
			JsonObject c = new JsonObject();
			c.addProperty("act_id", act);
			c.addProperty("time", 1717200000);
			collects.add(c);
		}
		return collects;
	}

	@Test
	public void myCollections() throws Exception {
		JsonArray collects = collectBoth();
		MyCollectionActivitiesActivity a = Robolectric.buildActivity(MyCollectionActivitiesActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		// The all tab fills from a reply, so the wait runs until its list has both rows.
		waitFor(() -> shown(vp).getAdapter().getCount() == 2);
		assertEquals("社区心血管免费义诊:正在进行;中医体质辨识义诊:已失效;", rows(shown(vp)));
		// ll2 narrows the list to the running activity and ll3 to the expired one.
		a.findViewById(R.id.ll2).performClick();
		assertEquals("社区心血管免费义诊:正在进行;", rows(shown(vp)));
		a.findViewById(R.id.ll3).performClick();
		assertEquals("中医体质辨识义诊:已失效;", rows(shown(vp)));

		// swipe the first row left on the first tab and tap its delete button
		a.findViewById(R.id.ll1).performClick();
		ListView all = shown(vp);
		View row = all.getChildAt(0);
		// y is the vertical middle of the first row, and w is the list width used for the swipe's
		// start and end.
		float y = row.getTop() + row.getHeight() / 2f, w = all.getWidth();
		// The swipe goes down near the right edge, moves left in 40 px steps while x stays above
		// 5, and lifts at 5. With w = 360, the moves fall at 320, 280 and so on down to 40, nine
		// in all.
		touch(all, MotionEvent.ACTION_DOWN, w - 5, y);
		for (float x = w - 40; x > 5; x -= 40)
			touch(all, MotionEvent.ACTION_MOVE, x, y);
		touch(all, MotionEvent.ACTION_UP, 5, y);
		// A revealed menu scrolls the row's content, so a positive scrollX shows the swipe opened
		// it. Child 1 of the row is then the menu holding the delete button.
		assertTrue("menu revealed", row.getScrollX() > 0);
		((ViewGroup) row).getChildAt(1).performClick();
		waitFor(() -> all.getAdapter().getCount() == 1);
		assertEquals("中医体质辨识义诊:已失效;", rows(all));
		// The server kept only activity "2", the entry added first.
		assertEquals(1, collects.size());
		assertEquals("2", collects.get(0).getAsJsonObject().get("act_id").getAsString());
		a.findViewById(R.id.ll2).performClick();
		// The running tab is now empty as well, so every tab is built from the same collection
		// data.
		assertEquals("", rows(shown(vp)));
	}

	@Test
	public void twoQuickDeletesEachTakeTheirOwnRow() throws Exception {
		JsonArray collects = collectBoth();
		MyCollectionActivitiesActivity a = Robolectric.buildActivity(MyCollectionActivitiesActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		waitFor(() -> shown(vp).getAdapter().getCount() == 2);
		// The cast gives access to openMenu, which opens a row's menu without a swipe.
		SwipeMenuListView all = (SwipeMenuListView) shown(vp);
		synchronized (server) { // no reply before both deletes are sent
			for (int i = 0; i < 2; i++) {
				// Each pass opens row i's menu and clicks its delete button. Because the monitor
				// is held, neither reply can come in and shrink the list between the two clicks.
				all.openMenu(i);
				((ViewGroup) all.getChildAt(i)).getChildAt(1).performClick();
			}
		}
		// Both server entries are gone and the list is empty only if each click deleted its own
		// row.
		waitFor(() -> collects.size() == 0 && all.getAdapter().getCount() == 0);
	}
}
