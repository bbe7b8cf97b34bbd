/*
 * Checks the home tab of MainActivity: the banner and the recommended news load, a news row opens
 * its page, and each tile opens its screen, with a video flag on the doctor tiles. The second test
 * covers a second start, where the news and banner cached in SharedPreferences show first. The
 * server's fresh banner then replaces the cached one.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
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

		// Row 1 is the first news item below the header, and its page URL goes in the id extra.
		click(lv, 1);
		Intent news = started("NewsWebViewActivity");
		assertEquals(BackendServer.PREFIX + "files/news5.html", news.getStringExtra("id"));

		int[] tiles = { R.id.rl1, R.id.rl_cloud, R.id.rl_video, R.id.rl2, R.id.rl3, R.id.rl4, R.id.ima_saoyisao };
		String[] screens = { "TheDoctorActivity", "TheDoctorActivity", "TheDoctorActivity", "VIPVisitActivity",
				"HealthGoodsActivity", "YiMengTongActivity", "MipcaActivityCapture" };
		// getStringExtra gives null where a tile sets no is_video, so only the three doctor tiles
		// carry "0", "0" and "1".
		String[] video = { "0", "0", "1", null, null, null, null };
		for (int t = 0; t < tiles.length; t++) {
			main.findViewById(tiles[t]).performClick();
			assertEquals(video[t], started(screens[t]).getStringExtra("is_video"));
		}
	}

	@Test
	public void nextStartShowsTheCacheThenTheFreshBanner() throws Exception {
		MainActivity first = openTab("1", 0);
		AbSlidingPlayView banner1 = first.findViewById(R.id.mSlidingPlayView);
		// Both SharedPreferences keys are filled once the first load ends, and the second start
		// reads them.
		waitFor(() -> pages(banner1) == 2 && !SharePrefUtil.getString(app, "homeNews", "").isEmpty());
		assertNotEquals("", SharePrefUtil.getString(app, "homeBanner", ""));

		// Holding the server's lock keeps this edit from interleaving with any code that also
		// locks on it.
		synchronized (server) {
			JsonObject ad = new JsonObject();
			ad.addProperty("pid", "1");
			ad.addProperty("img", "banner.png");
			server.data().getAsJsonArray("ads").add(ad);
		}
		MainActivity main = openTab("1", 0);
		ListView lv = main.findViewById(R.id.lv);
		AbSlidingPlayView banner = main.findViewById(R.id.mSlidingPlayView);
		// There is no wait here, because the four rows come at once from the cache.
		assertEquals(4, count(lv));
		// the cached two pages are replaced by the server's three, not added to
		waitFor(() -> pages(banner) == 3);
		// The short sleep and idle give a late reply time to arrive, so a second count of 3 shows
		// that the pages were replaced, not appended to.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pages(banner));
	}
}
