/*
 * Drives the message tab of MainActivity under Robolectric. One test registers a fresh user
 * through HttpApi and checks that the user sees only the welcome tip. It then sends a message to
 * doctor 1 from ChatActivity, finds that conversation in the second list and reopens it. The other
 * test seeds twelve tips and checks that they page by ten. Both tests change server.data() before
 * a screen reads it and poll with waitFor, because answers arrive off the main thread. list tells
 * the two pages apart by adapter type, and pull reaches the wrapper that runs footer and header
 * loads.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sample.AbOuterListView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.SystemMessageAdapter;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends MainTestBase {

	/** Registers the phone as a new user through the app's HttpApi; the server gives it uid 2. */
	private void register(String phone) throws Exception {
		// One listener serves all three calls, and each onSuccess adds one entry, so the waits for
		// 1, 2 and 3 entries mark each step in turn. A failing step never adds its entry, and its
		// wait then never ends.
		List<String> ok = new ArrayList<String>();
		HttpApi http = new HttpApi(app);
		MyJsonAbStringHttpResponseListener<CommonBean> step = new MyJsonAbStringHttpResponseListener<CommonBean>(app,
				new TypeToken<CommonBean>() {}) {
			@Override
			public void onSuccess(CommonBean bean) {
				ok.add("ok");
			}
		};
		http.userRegister(phone, 1, step);
		waitFor(() -> ok.size() == 1);
		// The code is read only after the first wait, so the register request has been answered
		// before its SMS code is looked up.
		http.userCheckCode(phone, 1, server.lastSmsCode(phone), step);
		waitFor(() -> ok.size() == 2);
		http.userSetPassword(phone, "secret1", step);
		waitFor(() -> ok.size() == 3);
	}

	/**
	 * Reads user i straight from the server's users array. The first test reads index 1 after
	 * registering, and the second writes tips into index 0.
	 */
	private JsonObject user(int i) {
		return server.data().getAsJsonArray("users").get(i).getAsJsonObject();
	}

	/** The message list of the page whose adapter is (or is not) the system messages'. */
	private static AbOuterListView list(MainActivity main, boolean sys) {
		// Running the main looper's queued work first lets the pager attach its pages, so they can
		// be scanned below.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = main.findViewById(R.id.main_conent);
		// Only pages currently attached as pager children are searched, and the first match wins.
		// If the wanted page is not attached, the method ends in "no page".
		for (int i = 0; i < pager.getChildCount(); i++) {
			AbOuterListView lv = pager.getChildAt(i).findViewById(R.id.mListView);
			// With sys true, the method takes the page whose list adapter is a
			// SystemMessageAdapter. With sys false, it takes the first other page that has an
			// mListView.
			if (lv != null && (lv.getAdapter() instanceof SystemMessageAdapter) == sys)
				return lv;
		}
		throw new AssertionError("no page");
	}

	private static AbPullToRefreshView pull(AbOuterListView lv) {
		// The cast assumes the list's direct parent is the pull wrapper. Any other parent throws
		// ClassCastException.
		return (AbPullToRefreshView) lv.getParent();
	}

	@Test
	public void newUserSeesItsTipsWritesToADoctorAndFindsTheConversation() throws Exception {
		register("13912345678");
		// The chat identity is set to "2", the uid the register step yields, before the main
		// screen opens.
		ChatUser.setUserId("2");
		MainActivity main = openTab("2", 3);
		AbOuterListView sys = list(main, true), chats = list(main, false);
		// A new user has exactly one tip, the welcome text, and no conversations yet.
		waitFor(() -> count(sys) == 1);
		assertEquals("欢迎注册，您的账号已开通", text(sys, 0, R.id.tv_messages));
		assertEquals(0, count(chats));

		// a chat opened as the doctor list opens it
		EMChatManager.getInstance().login("2", "2", null);
		// The chat client must be connected before ChatActivity sends anything. Otherwise the send
		// click would not reach the server.
		waitFor(() -> EMChatManager.getInstance().isConnected());
		Intent toDoctor = new Intent(app, ChatActivity.class).putExtra("userId", "1").putExtra("id", "1")
				.putExtra("name", "李明");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toDoctor).setup().get();
		((EditText) chat.findViewById(R.id.chat_input)).setText("李医生您好，想咨询血压问题");
		chat.findViewById(R.id.chat_send).performClick();
		// The server's chats array reaching four entries is the sign that the sent message was
		// stored.
		waitFor(() -> server.data().getAsJsonArray("chats").size() == 4);
		// Opening the chat also records doctor 1 as the first footprint of the new user, who is at
		// index 1 in users.
		JsonArray foots = user(1).getAsJsonArray("foots");
		assertEquals("1", foots.get(0).getAsJsonObject().get("id").getAsString());

		// Pausing and resuming makes the main screen load again, and only then does the
		// conversation list pick up the new chat.
		mainController.pause().resume();
		waitFor(() -> count(chats) == 1);
		assertEquals("李医生您好，想咨询血压问题", text(chats, 0, R.id.the_doctor_content));
		assertEquals("李明", text(chats, 0, R.id.the_doctor_name));
		// The time must match the form yyyy-MM-dd HH:mm.
		assertTrue(text(chats, 0, R.id.the_doctor_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		EMChatManager.getInstance().logout();
		// The click happens after logout, and the row must still start ChatActivity with the
		// doctor's extras.
		click(chats, 0);
		Intent again = started("ChatActivity");
		assertEquals("1", again.getStringExtra("userId"));
		assertEquals("李明", again.getStringExtra("name"));
		assertEquals("内科", again.getStringExtra("pname"));
	}

	@Test
	public void systemMessagesComeByTenPullUpForMorePullDownToReload() throws Exception {
		// Twelve tips go to the seed user under the server lock, so no request can read the array
		// halfway through the change.
		synchronized (server) {
			for (int i = 1; i <= 12; i++)
				tip(user(0), "消息" + i);
		}
		MainActivity main = openTab("1", 3);
		// information_x is clicked before the system list is looked up.
		main.findViewById(R.id.information_x).performClick();
		AbOuterListView sys = list(main, true);
		// The first page holds ten tips, newest first, so 消息12 is on top and 消息3 is last.
		waitFor(() -> count(sys) == 10);
		assertEquals("消息12", text(sys, 0, R.id.tv_messages));
		// A footer load fetches the remaining two, which leaves 消息1 at index 11.
		pull(sys).footerLoading();
		waitFor(() -> count(sys) == 12);
		assertEquals("消息1", text(sys, 11, R.id.tv_messages));

		synchronized (server) {
			tip(user(0), "您的订单已支付");
		}
		// A header refresh drops the twelve loaded rows and fetches the first ten of thirteen
		// again. The new tip is on top, so the count falls from 12 to 10.
		pull(sys).headerRefreshing();
		waitFor(() -> count(sys) == 10 && "您的订单已支付".equals(text(sys, 0, R.id.tv_messages)));
	}

	/**
	 * Appends a tip stamped in Unix seconds to the user's tips array. Callers wrap it in
	 * synchronized (server).
	 */
	private static void tip(JsonObject u, String message) {
		JsonObject t = new JsonObject();
		t.addProperty("message", message);
		t.addProperty("time", System.currentTimeMillis() / 1000);
		u.getAsJsonArray("tips").add(t);
	}
}
