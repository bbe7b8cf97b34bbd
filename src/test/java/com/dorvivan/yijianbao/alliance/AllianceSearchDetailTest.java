/*
 * Walks the alliance search screen against the test server, from an empty history through a
 * keyword with no hits and one with one hit. It then reopens the screen to find that keyword
 * saved, taps it into the alliance detail, opens a member doctor, and follows then unfollows the
 * alliance. Login state and the stored history are set before the first activity is built, because
 * the screen reads them when it is created. The static search helper stands in for typing. After
 * the follow clicks, the user's unions array in the server data is checked.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.DoctorDetailActivity;
import com.dorvivan.yijianbao.ui.SearchActivity;
import com.dorvivan.yijianbao.ui.YiMengTongDetailActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.google.gson.JsonArray;

@RunWith(RobolectricTestRunner.class)
public class AllianceSearchDetailTest extends ServerTestBase {

	/** Types the keyword and presses Enter, as on the keyboard. */
	static void search(SearchActivity a, String keyword) {
		EditText et = (EditText) a.findViewById(R.id.et_search_content);
		et.setText(keyword);
		et.requestFocus();
		// The shadow's current focus is set as well, so the activity reports this field as focused
		// when the Enter key is handled.
		shadowOf(a).setCurrentFocus(et);
		// A full key press, down then up, is sent, so a handler that acts on either action sees
		// it.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void allianceSearchAndDetail() throws Exception {
		LoginState.setLogin(true);
		LoginState.setUid("1");
		// An empty stored history makes the screen start with the no-history label asserted next.
		// History left over from an earlier run would change that label and the row count of the
		// later reopened screen.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "ymt_search_history", "");
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("暂无搜索历史", text(a, R.id.tv_search_tag));
		search(a, "眼科");
		// Only this label change signals that the no-hit reply has been handled. The toast count
		// of one shows that the reply raised a single toast.
		waitFor(() -> "没有相关医盟信息".equals(text(a, R.id.tv_search_tag)));
		assertEquals("抱歉，暂时没有相关信息~~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		search(a, "心血管");
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> "搜索结果".equals(text(a, R.id.tv_search_tag)));
		// The second keyword matches exactly one alliance, and that keyword is what the reopened
		// screen lists as history.
		assertEquals(1, lv.getAdapter().getCount());

		// the next visit shows it as history
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.listview);
		assertEquals("搜索历史", text(again, R.id.tv_search_tag));
		assertEquals(1, history.getAdapter().getCount());
		// The clicked row is a fresh view from the adapter, at position 0 with id 0.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		// getNextStartedActivity removes the intent from the shadow's queue. It is checked here
		// and then passed unchanged to build the detail screen.
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(YiMengTongDetailActivity.class.getName(), open.getComponent().getClassName());

		YiMengTongDetailActivity d = Robolectric.buildActivity(YiMengTongDetailActivity.class, open).setup().get();
		assertEquals("京城心血管专科联盟", text(d, R.id.tv_name1));
		assertEquals("李明", text(d, R.id.tv_name2));
		assertEquals("联盟主席", text(d, R.id.tv_zhiwei));
		assertEquals("关注", text(d, R.id.tv_guanzhu));
		LinearLayout members = (LinearLayout) d.findViewById(R.id.LLhlv);
		ListView news = (ListView) d.findViewById(R.id.lv);
		// The member strip and the news list fill from replies, so both must reach two entries
		// before a member is clicked.
		waitFor(() -> members.getChildCount() == 2 && news.getAdapter().getCount() == 2);
		members.getChildAt(1).performClick();
		Intent doc = shadowOf(d).getNextStartedActivity();
		assertEquals(DoctorDetailActivity.class.getName(), doc.getComponent().getClassName());
		// The second member in the strip opens the doctor with id "2".
		assertEquals("2", doc.getStringExtra("id"));

		d.findViewById(R.id.tv_guanzhu).performClick();
		waitFor(() -> "已关注".equals(text(d, R.id.tv_guanzhu)));
		// The array is fetched once and checked after both clicks. The assertions therefore rely
		// on server.data() returning the live state that the follow and unfollow requests edit:
		// "1" is added, then the array is empty.
		JsonArray unions = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("unions");
		assertEquals("1", unions.get(0).getAsString());
		d.findViewById(R.id.tv_guanzhu).performClick();
		waitFor(() -> "关注".equals(text(d, R.id.tv_guanzhu)));
		assertEquals(0, unions.size());
	}
}
