/*
 * Covers the doctor list with its area and department filters, paging and place filter, then the
 * doctor search, the doctor detail with follow, flowers, chat and booking, and review tags on
 * recycled rows. Every test runs against the test server and waits on view state. names reads
 * doctor names from a list's adapter. popup reopens a filter popup until its list has loaded. next
 * waits for the next started intent and is shared with DoctorBookingTest. Static LoginState and
 * ChatUser values are set at the start of each test, since the screens read them.
 */
package com.dorvivan.yijianbao.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DoctorGetListBean;
import com.dorvivan.yijianbao.bean.PointMap;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.ui.CalendarActivity;
import com.dorvivan.yijianbao.ui.DoctorDetailActivity;
import com.dorvivan.yijianbao.ui.SearchDoctorActivity;
import com.dorvivan.yijianbao.ui.TheDoctorActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/** Jobs 1-3: the doctor list with its filters and paging, the search, the doctor's detail. */
@RunWith(RobolectricTestRunner.class)
public class DoctorFindTest extends ServerTestBase {

	/**
	 * Reads the items straight from the adapter in order, so it also covers rows that are not on
	 * screen. The result is compared with List.of values.
	 */
	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((DoctorGetListBean) lv.getAdapter().getItem(i)).getDoctor_name());
		return names;
	}

	/** Opens a popup with the button until its list (found by id, or the content) has count rows. */
	private static ListView popup(View button, int listId, int count) throws Exception {
		// A one-element array lets the lambda hand back the list it found.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			button.performClick();
			// The latest popup is taken from the application's shadow. A listId of 0 means the
			// popup's content view is itself the list.
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View c = p.getContentView();
			list[0] = (ListView) (listId == 0 ? c : c.findViewById(listId));
			// The list fills from a reply, so a short count dismisses this popup and the next
			// attempt clicks again and opens a fresh one.
			if (list[0].getAdapter().getCount() == count)
				return true;
			p.dismiss();
			return false;
		});
		return list[0];
	}

	@Test
	public void findDoctors() throws Exception {
		LoginState.setUid("1");
		// The place filter later reorders the list, and the two names expected first after it
		// depend on this point.
		LoginState.point = new PointMap(22.54, 114.05); // 深圳
		TheDoctorActivity a = Robolectric.buildActivity(TheDoctorActivity.class,
				new Intent().putExtra("is_video", "0")).setup().get();
		ListView lv = a.findViewById(R.id.mListView);
		AbPullToRefreshView pull = a.findViewById(R.id.mPullRefreshView);
		// The first page holds 5 rows. Loading from the footer appends to 7, and refreshing from
		// the header replaces them with the first 5 again.
		waitFor(() -> lv.getAdapter().getCount() == 5);
		pull.footerLoading();
		waitFor(() -> lv.getAdapter().getCount() == 7);
		pull.headerRefreshing();
		waitFor(() -> lv.getAdapter().getCount() == 5);

		// The area popup has three rows, with the whole country first. Row 2 fills the sub-list
		// that sits beside it in the same popup.
		ListView city = popup(a.findViewById(R.id.select_hospital_but), R.id.listView, 3);
		assertEquals("全国范围", ((TextView) city.getAdapter().getView(0, null, city)).getText().toString());
		city.performItemClick(null, 2, 2); // 广东
		ListView sub = (ListView) ((View) city.getParent()).findViewById(R.id.subListView);
		waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 2);
		sub.performItemClick(null, 0, 0); // 广州
		// Picking a city narrows the list to two doctors and puts the city's name in the header
		// label.
		waitFor(() -> names(lv).equals(List.of("陈强", "刘洋")));
		assertEquals("广州", ((TextView) a.findViewById(R.id.city)).getText().toString());

		// The department popup's content is the list itself, hence listId 0. Its row 0 resets the
		// department filter.
		ListView dep = popup(a.findViewById(R.id.select_offices_but), 0, 5);
		assertEquals("全部科室", dep.getAdapter().getItem(0));
		dep.performItemClick(null, 2, 2); // 外科
		waitFor(() -> names(lv).equals(List.of("陈强")));

		// Resetting the department and then the area brings back the first page of 5, starting
		// with the first doctor.
		popup(a.findViewById(R.id.select_offices_but), 0, 5).performItemClick(null, 0, 0);
		waitFor(() -> names(lv).equals(List.of("陈强", "刘洋")));
		popup(a.findViewById(R.id.select_hospital_but), R.id.listView, 3).performItemClick(null, 0, 0);
		waitFor(() -> lv.getAdapter().getCount() == 5 && names(lv).get(0).equals("李明"));
		a.findViewById(R.id.place_filter_but).performClick();
		waitFor(() -> names(lv).subList(0, 2).equals(List.of("孙丽", "赵静")));

		// After the place filter, row 1 is the doctor with id "4".
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("id"));

		// A "1" for is_video gives a different set: the four video doctors in this order.
		TheDoctorActivity video = Robolectric.buildActivity(TheDoctorActivity.class,
				new Intent().putExtra("is_video", "1")).setup().get();
		ListView vlv = video.findViewById(R.id.mListView);
		waitFor(() -> names(vlv).equals(List.of("李明", "陈强", "刘洋", "孙丽")));
	}

	@Test
	public void searchDoctors() throws Exception {
		LoginState.setUid("1");
		LoginState.setLogin(true);
		TheDoctorActivity list = Robolectric.buildActivity(TheDoctorActivity.class, new Intent().putExtra("is_video", "1")).setup().get();
		ListView rows = list.findViewById(R.id.mListView);
		waitFor(() -> rows.getAdapter().getCount() == 4);
		rows.performItemClick(null, 0, 0); // 李明's detail, and back
		// The intent is removed here so that next(list) at the end reads only the one from the
		// second click.
		shadowOf(list).getNextStartedActivity();
		SearchDoctorActivity a = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
		EditText key = a.findViewById(R.id.ed_shous);
		ListView lv = a.findViewById(R.id.mListView);
		shadowOf(a).setCurrentFocus(key); // the user taps the field
		key.setText("儿童");
		// Only a key down is sent, and it is enough to start this screen's search.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> names(lv).equals(List.of("王芳", "孙丽")));

		key.setText("张三丰");
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search with no hits shows the toast but leaves the earlier rows, so row 1 can still be
		// clicked.
		waitFor(() -> "抱歉，您搜索的医师不存在~".equals(ShadowToast.getTextOfLatestToast()));
		lv.performItemClick(null, 1, 1); // a row still shown
		Intent detail = next(a);
		assertEquals("孙丽 6", detail.getStringExtra("doctor_name") + " " + detail.getStringExtra("id"));

		DoctorDetailActivity d = Robolectric.buildActivity(DoctorDetailActivity.class, detail).setup().get();
		d.findViewById(R.id.doctor_detail_showsolicitudeforr).performClick();
		waitFor(() -> "+已关注".equals(text(d, R.id.doctor_detail_showsolicitudeforr)));
		// Following the doctor with id "6" leaves the first doctor unfollowed, so its intent still
		// carries is_attention 0.
		rows.performItemClick(null, 0, 0); // 李明 is still not followed
		assertEquals(0, next(list).getIntExtra("is_attention", -1));
	}

	@Test
	public void doctorDetail() throws Exception {
		LoginState.setUid("1");
		LoginState.setLogin(true);
		ChatUser.setUserId("1");
		DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class, new Intent()
				.putExtra("doctor_name", "李明").putExtra("pname", "主任医师").putExtra("hos_name", "北京协和医院")
				.putExtra("id", "1").putExtra("is_attention", 0)).setup().get();
		TextView fans = a.findViewById(R.id.doctor_detail_follower);
		TextView follow = a.findViewById(R.id.doctor_detail_showsolicitudeforr);
		ListView lv = a.findViewById(R.id.doctor_detail_list);
		// the screen asks for the detail twice: both replies are in before the follow
		ThreadPoolExecutor http = ReflectionHelpers.getStaticField(AbHttpUtil.class, "executor");
		waitFor(() -> "粉丝30".equals(fans.getText().toString()) && lv.getAdapter().getCount() == 3
				&& http.getActiveCount() == 0);
		// Idling runs any UI updates that the last reply posted, before the labels are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("内科", ((TextView) a.findViewById(R.id.doctor_detail_type)).getText().toString());
		assertEquals("张先生", ((com.dorvivan.yijianbao.bean.CommentBean) lv.getAdapter().getItem(1)).getUsername());

		follow.performClick();
		waitFor(() -> "+已关注".equals(follow.getText().toString()));
		// Following raises the fan count from 30 to 31, and unfollowing brings it back.
		assertEquals("粉丝31", fans.getText().toString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fifth tab of the main screen shows the user's follow count, which reaches "1" once
		// the follow is stored.
		main.findViewById(R.id.radio_button5).performClick();
		TextView attNum = main.findViewById(R.id.tv_num1);
		waitFor(() -> "1".equals(attNum.getText().toString()));
		follow.performClick();
		waitFor(() -> "+关注".equals(follow.getText().toString()));
		assertEquals("粉丝30", fans.getText().toString());
		// The unfollow empties the user's follows array in the server data.
		assertEquals(0, user().getAsJsonArray("follows").size());

		a.findViewById(R.id.doctor_detail_flowers).performClick();
		TextView flowers = a.findViewById(R.id.doctor_detail_flowers);
		waitFor(() -> "已送".equals(flowers.getText().toString()));
		// One flower brings the first doctor's love_num in the server data to 13.
		assertEquals(13, server.data().getAsJsonArray("doctors").get(0).getAsJsonObject().get("love_num").getAsInt());

		a.findViewById(R.id.doctor_detail_chat).performClick();
		Intent chat = next(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the doctor's id as userId and the doctor's name.
		assertEquals("1", chat.getStringExtra("userId"));
		assertEquals("李明", chat.getStringExtra("name"));
		a.findViewById(R.id.doctor_detail_video).performClick();
		Intent calendar = next(a);
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		assertEquals("1", calendar.getStringExtra("doc_id"));
		assertEquals("北京协和医院", calendar.getStringExtra("hos_name"));
	}

	@Test
	public void reviewsShowTheirOwnTags() throws Exception {
		LoginState.setLogin(true);
		JsonArray reviews = server.data().getAsJsonArray("doctors").get(1).getAsJsonObject().getAsJsonArray("comments");
		reviews.add(JsonParser.parseString("{\"username\":\"赵先生\",\"comment\":\"好\"}")); // no tags, shown last
		// Seven tagged reviews are added after the untagged one.
		for (int i = 0; i < 7; i++)
			reviews.add(JsonParser.parseString("{\"username\":\"王女士\",\"comment\":\"好\",\"tag\":[\"回复很及时\"]}"));
		DoctorDetailActivity d = Robolectric.buildActivity(DoctorDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
		ListView lv = d.findViewById(R.id.doctor_detail_list);
		// The list waits for 9 rows, the eight added reviews included.
		waitFor(() -> lv.getAdapter().getCount() == 9);
		for (int i = 0; i < 8; i++) { // the user scrolls down; rows are reused
			lv.scrollListBy(150);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// After scrolling, the last child is the untagged review. Its tag grid must hold no items
		// even when its row view was last used for a tagged review.
		View last = lv.getChildAt(lv.getChildCount() - 1);
		assertEquals("赵先生", text(last, R.id.select_offices_commenton_name));
		assertEquals(0, ((GridView) last.findViewById(R.id.select_offices_commenton_grids)).getAdapter().getCount());
	}

	/**
	 * Waits until the activity has started something and returns that intent. Once next[0] is set,
	 * the || stops further calls to getNextStartedActivity, so no second intent is removed from
	 * the queue.
	 */
	static Intent next(android.app.Activity a) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}
}
