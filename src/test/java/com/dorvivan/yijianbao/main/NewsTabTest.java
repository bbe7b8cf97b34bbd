/*
 * Tests the news tab. Row 0 of its list is a banner, so every count is 1 plus the number of news
 * rows. News arrive four at a time: a footer load appends more, and a header refresh reloads the
 * first four so that a newly added item comes first. Clicking a row starts NewsWebViewActivity
 * with the full address of that item's page, and with no news the list holds only the banner.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sample.AbOuterListView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends MainTestBase {

	@Test
	public void newsComeByFourPullUpForMorePullDownToReloadAndOpen() throws Exception {
		MainActivity main = openTab("1", 2);
		// The list and its pull wrapper are looked up inside the view of the fragment at page 2.
		android.view.View page = page(main, 2).getView();
		AbOuterListView lv = page.findViewById(R.id.mListView);
		AbPullToRefreshView pull = page.findViewById(R.id.mPullRefreshView);
		// The first load shows the banner plus four news. The seeded data holds six, as the next
		// footer load shows.
		waitFor(() -> count(lv) == 1 + 4);
		assertEquals("家庭常备药品清单", text(lv, 1, R.id.news_title));
		assertEquals("中医教你春季养肝", text(lv, 3, R.id.news_title));

		// A footer load brings the last two, so the count reaches 1 + 6.
		pull.footerLoading();
		waitFor(() -> count(lv) == 1 + 6);
		assertEquals("春季流感高发，专家教你科学预防", text(lv, 6, R.id.news_title));

		// A seventh item stamped with the current time is added under the lock, so it sorts ahead
		// of the seeded ones.
		synchronized (server) {
			JsonObject n = new JsonObject();
			n.addProperty("type_id", "1");
			n.addProperty("title", "夏季防暑小贴士");
			n.addProperty("img", "news.png");
			n.addProperty("weburl", "news1.html");
			n.addProperty("time", System.currentTimeMillis() / 1000);
			server.data().getAsJsonArray("news").add(n);
		}
		// A refresh goes back to four rows, with the new item at row 1. A footer load then adds
		// the other three, giving 1 + 7.
		pull.headerRefreshing();
		waitFor(() -> count(lv) == 1 + 4 && "夏季防暑小贴士".equals(text(lv, 1, R.id.news_title)));
		pull.footerLoading();
		waitFor(() -> count(lv) == 1 + 7);
		String titles = "";
		for (int i = 1; i < 8; i++)
			titles += text(lv, i, R.id.news_title) + " ";
		// All seven titles, newest first, separated by spaces with a trailing space, as the loop
		// builds them.
		assertEquals("夏季防暑小贴士 家庭常备药品清单 体检报告怎么看？一文读懂 中医教你春季养肝 儿童近视防控从小做起 高血压患者的日常饮食建议 春季流感高发，专家教你科学预防 ", titles);

		// Row 2 is the second news item, and its page is the files/news6.html address under
		// PREFIX.
		click(lv, 2);
		assertEquals(BackendServer.PREFIX + "files/news6.html", started("NewsWebViewActivity").getStringExtra("id"));
	}

	@Test
	public void noNewsShowsTheBannerAlone() throws Exception {
		synchronized (server) {
			// The news array is replaced by an empty one before the tab opens.
			server.data().add("news", new JsonArray());
		}
		AbOuterListView lv = page(openTab("1", 2), 2).getView().findViewById(R.id.mListView);
		// The test waits for the adapter itself, since a missing adapter would not show that the
		// load has finished.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, count(lv));
	}
}
