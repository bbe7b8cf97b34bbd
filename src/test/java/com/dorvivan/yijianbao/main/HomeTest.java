package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ui.HealthGoodsActivity;
import com.dorvivan.yijianbao.ui.MipcaActivityCapture;
import com.dorvivan.yijianbao.ui.NewsWebViewActivity;
import com.dorvivan.yijianbao.ui.TheDoctorActivity;
import com.dorvivan.yijianbao.ui.VIPVisitActivity;
import com.dorvivan.yijianbao.ui.YiMengTongActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.google.gson.JsonObject;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends MainTestBase {

	@Test
	public void homeShowsBannerAndRecommendedNewsAndOpensItsScreens() throws Exception {
		MainActivity main = openTab("1", 0);
		ListView lv = main.findViewById(R.id.lv);
		AbSlidingPlayView banner = main.findViewById(R.id.mSlidingPlayView);
		// header + the three recommended news, newest first; two banner pictures of pid 1
		waitFor(() -> count(lv) == 4 && pages(banner) == 2);
		assertEquals("体检报告怎么看？一文读懂", text(lv, 1, R.id.tv_title));
		assertEquals("春季流感高发，专家教你科学预防", text(lv, 3, R.id.tv_title));

		click(lv, 1);
		Intent news = next();
		assertEquals(NewsWebViewActivity.class.getName(), news.getComponent().getClassName());
		String url = BackendServer.PREFIX + "files/news5.html";
		assertEquals(url, news.getStringExtra("id"));
		NewsWebViewActivity web = Robolectric.buildActivity(NewsWebViewActivity.class, news).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		Object[][] tiles = { { R.id.rl1, TheDoctorActivity.class, "0" }, { R.id.rl_cloud, TheDoctorActivity.class, "0" },
				{ R.id.rl_video, TheDoctorActivity.class, "1" }, { R.id.rl2, VIPVisitActivity.class, null },
				{ R.id.rl3, HealthGoodsActivity.class, null }, { R.id.rl4, YiMengTongActivity.class, null },
				{ R.id.ima_saoyisao, MipcaActivityCapture.class, null } };
		for (Object[] t : tiles) {
			main.findViewById((Integer) t[0]).performClick();
			Intent i = next();
			assertEquals(((Class<?>) t[1]).getName(), i.getComponent().getClassName());
			assertEquals(t[2], i.getStringExtra("is_video"));
		}
	}

	@Test
	public void nextStartShowsTheCacheThenTheFreshBanner() throws Exception {
		MainActivity first = openTab("1", 0);
		AbSlidingPlayView banner1 = first.findViewById(R.id.mSlidingPlayView);
		waitFor(() -> pages(banner1) == 2 && !SharePrefUtil.getString(app, "homeNews", "").isEmpty());
		assertNotEquals("", SharePrefUtil.getString(app, "homeBanner", ""));

		synchronized (server) {
			JsonObject ad = new JsonObject();
			ad.addProperty("pid", "1");
			ad.addProperty("img", "banner.png");
			server.data().getAsJsonArray("ads").add(ad);
		}
		MainActivity main = openTab("1", 0);
		ListView lv = main.findViewById(R.id.lv);
		AbSlidingPlayView banner = main.findViewById(R.id.mSlidingPlayView);
		assertEquals(4, count(lv));
		// the cached two pages are replaced by the server's three, not added to
		waitFor(() -> pages(banner) == 3);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pages(banner));
	}
}
