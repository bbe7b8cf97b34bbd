package com.dorvivan.yijianbao.shop;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/** The seed user logged in, and small ways to reach the shop screens' views and the server's state. */
public abstract class ShopTestBase extends ServerTestBase {

	protected void loginSeedUser() {
		LoginState.setLogin(true);
		LoginState.setUid("1");
	}

	/** Puts the JSON array under the seed user's key (his orders, addresses, cart). */
	protected void give(String key, String json) {
		synchronized (server) {
			user().add(key, JsonParser.parseString(json).getAsJsonArray());
		}
	}

	protected JsonArray mine(String key) {
		synchronized (server) {
			return user().has(key) ? user().getAsJsonArray(key).deepCopy() : new JsonArray();
		}
	}

	protected static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	protected static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The row view on screen at that adapter position (after a layout pass). */
	protected static View row(ListView lv, int position) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Swipes the row open and taps its delete item, as a user does. */
	protected static void swipeDelete(ListView lv, int position) {
		ViewGroup r = (ViewGroup) row(lv, position);
		((com.baoyz.swipemenulistview.SwipeMenuListView) lv).openMenu(position);
		r.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest toast's text, or "". */
	protected static String toast() {
		CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t.toString();
	}
}
