/*
 * Checks the Mine tab for the seed user. Two follows and one collect are added, and the first
 * MainActivity must show the name, sign and counters 2, 1 and 0. After the network is cut, a
 * second MainActivity must show the same values from what the first run kept. Each row or icon
 * then has to start its own screen.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;

import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.PersonalDataBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends MainTestBase {

	@Test
	public void mineShowsTheProfileAndCountersThenTheCachedCopyAndOpensEachRow() throws Exception {
		// Two follows and one collect give the counters 2 and 1. Footprints are left alone, so the
		// third counter reads 0.
		synchronized (server) {
			JsonObject u = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
			u.getAsJsonArray("follows").add(new JsonPrimitive("1"));
			u.getAsJsonArray("follows").add(new JsonPrimitive("2"));
			u.getAsJsonArray("collects").add(new JsonPrimitive("1"));
		}
		MainActivity first = openTab("1", 4);
		waitFor(() -> "健康小明".equals(text(first, R.id.tv_name)));
		assertEquals("每天进步一点点", text(first, R.id.tv_sign));
		assertEquals("2", text(first, R.id.tv_num1));
		assertEquals("1", text(first, R.id.tv_num2));
		assertEquals("0", text(first, R.id.tv_num3));

		// the next start shows the cached profile while the server cannot be reached
		cutNetwork();
		MainActivity main = openTab("1", 4);
		// The sleep gives background callbacks time to post, and idle then runs them on the main
		// looper before the asserts.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("健康小明", text(main, R.id.tv_name));
		assertEquals("2", text(main, R.id.tv_num1));

		// rows and screens pair by index. For each row, started checks that its click launched the
		// screen of the same index.
		int[] rows = { R.id.ll1, R.id.ll2, R.id.ll3, R.id.rl_yuyue, R.id.rl_dingdan, R.id.rl_gouwuche, R.id.rl_qianbao,
				R.id.rl_bingli, R.id.ima_setting, R.id.ima_avatar };
		String[] screens = { "MyAttentionDoctorActivity", "MyCollectionActivitiesActivity", "MyFootprintActivity",
				"MyReservationActivity", "MyOrderActivity", "MyShoppingCartActivity", "MyWalletActivity", "MyCase",
				"AccountSettingActivity", "MySettingActivity" };
		Intent i = null;
		for (int r = 0; r < rows.length; r++) {
			main.findViewById(rows[r]).performClick();
			i = started(screens[r]);
		}
		// Only the last intent, from ima_avatar, is checked: its BEAN extra must carry the cached
		// profile.
		assertEquals("健康小明", ((PersonalDataBean) i.getSerializableExtra("BEAN")).getUsername());
	}
}
