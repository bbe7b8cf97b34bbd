/*
 * Checks YiMengTongActivity's alliance news list as the seed user: rows from the server's
 * union_news, newest first, the new mark on a news posted a minute ago, and rows that open either
 * a web page or the free clinic screen. A fresh item is added to the server data before the
 * activity opens, so the list loads it with the seed items. Rows are built from the adapter with
 * getView to read their views.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.FreeTreatmentActivity;
import com.dorvivan.yijianbao.ui.NewsWebViewActivity;
import com.dorvivan.yijianbao.ui.YiMengTongActivity;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class AllianceNewsTest extends ServerTestBase {

	@Test
	public void allianceNews() throws Exception {
		LoginState.setLogin(true);
		LoginState.setUid("1");
		JsonObject fresh = new JsonObject();
		fresh.addProperty("id", "9");
		fresh.addProperty("union_id", "2");
		fresh.addProperty("title", "今天的联盟快讯");
		fresh.addProperty("info", "刚刚发布");
		fresh.addProperty("img", "news.png");
		fresh.addProperty("page", "ymt-news-2.html");
		// Time in seconds, 60 before now, so it is the newest item and must carry the new mark.
		fresh.addProperty("time", System.currentTimeMillis() / 1000 - 60);
		server.data().getAsJsonArray("union_news").add(fresh);

		YiMengTongActivity a = Robolectric.buildActivity(YiMengTongActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Five rows: the fresh item plus the four from the seed data.
		waitFor(() -> lv.getAdapter().getCount() == 5);
		// newest first: the fresh news carries the "new" mark, older rows do not
		View row0 = lv.getAdapter().getView(0, null, lv), row1 = lv.getAdapter().getView(1, null, lv);
		assertEquals("今天的联盟快讯", ((TextView) row0.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, row0.findViewById(R.id.ima_new).getVisibility());
		assertEquals("社区心血管免费义诊", ((TextView) row1.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, row1.findViewById(R.id.ima_new).getVisibility());

		// a plain news row opens its page, which the server serves
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getBooleanExtra("ymt", false));
		// The "id" extra is a full URL on the test server; reading it shows the page is served.
		try (InputStream in = new URL(web.getStringExtra("id")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("联盟开通心血管远程会诊"));
		}
		// an activity row opens the free clinic
		lv.performItemClick(row1, 1, 1);
		Intent act = shadowOf(a).getNextStartedActivity();
		assertEquals(FreeTreatmentActivity.class.getName(), act.getComponent().getClassName());
		assertEquals("1", act.getStringExtra("id"));
	}
}
