/*
 * Robolectric tests of MainActivity, built on MainTestBase's helpers for opening a tab, reading
 * its pages and setting a location fix. They cover switching tabs, leaving the app with two
 * presses of back, storing the location fix in LoginState, and saving screenshots of each tab.
 */
package com.dorvivan.yijianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.main.MainTestBase;
import com.dorvivan.yijianbao.ui.fragment.FindFragment;
import com.dorvivan.yijianbao.ui.fragment.HomeFragment;
import com.dorvivan.yijianbao.ui.fragment.InformationFragment;
import com.dorvivan.yijianbao.ui.fragment.MineFragment;
import com.dorvivan.yijianbao.ui.fragment.NewsContentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainTestBase {

	/**
	 * Page classes by tab index, in the order FragmentAdapter creates them.
	 */
	private static final Class<?>[] PAGES = { HomeFragment.class, FindFragment.class, NewsContentFragment.class,
			InformationFragment.class, MineFragment.class };

	@Test
	public void eachTabShowsItsPageAlone() {
		MainActivity main = openTab("1", 0);
		// The sequence returns to tabs 2 and 0, so switching back to a page already created is
		// checked as well as first visits.
		for (int tab : new int[] { 0, 1, 2, 3, 4, 2, 0 }) {
			main.findViewById(TABS[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < PAGES.length; i++) {
				Fragment page = page(main, i);
				// A page not created yet is skipped. Each page that exists must be the class of
				// its index, and visible only for the tapped tab.
				if (page != null) {
					assertEquals(PAGES[i], page.getClass());
					assertEquals("tab " + tab + " page " + i, i == tab, page.getView().getVisibility() == View.VISIBLE);
				}
			}
		}
	}

	@Test
	public void backOnceWarnsTwiceWithinTwoSecondsLeaves() throws Exception {
		AbSlidingPlayView home, find;
		// Holding the server's monitor while the screen runs.
		synchronized (server) {	// the tabs' replies come only after the screen is gone
			MainActivity main = openTab("1", 1);
			home = page(main, 0).getView().findViewById(R.id.mSlidingPlayView);
			find = page(main, 1).getView().findViewById(R.id.mSlidingPlayView);
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			main.dispatchKeyEvent(back);
			// The first back only warns, with a toast, and the activity stays open.
			assertEquals("再按一次,退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			main.dispatchKeyEvent(back);
			assertTrue(main.isFinishing());
			// Clearing the point and offering a new fix after the screen is finishing lets the
			// last assert show that the destroyed activity no longer takes fixes.
			LoginState.point = null;
			setFix(39.91, 116.40);
			mainController.pause().stop().destroy();
		}
		// Waits until both banners hold the pages the held replies carry, then lets two seconds of
		// looper time pass for any late location request.
		waitFor(() -> pages(home) == 2 && pages(find) == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, LoginState.point);	// no more fixes asked for
	}

	@Test
	public void theLocationFixLandsInLoginState() throws Exception {
		// Cleared first so the wait below can only end on a fix from this run.
		LoginState.point = null;
		setFix(39.91, 116.40);
		openTab("1", 0);
		waitFor(() -> LoginState.point != null);
		assertEquals(39.91, LoginState.point.getmLatitude(), 1e-9);
		assertEquals(116.40, LoginState.point.getmLongtitude(), 1e-9);
	}

	/** Saves target/screens/tab-*.png of the five tabs with their content. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h720dp")
	public void shotsOfTheTabsWithTheirContent() throws Exception {
		MainActivity main = openTab("1", 0);
		ListView home = main.findViewById(R.id.lv);
		// Waits for the home list to fill before opening the other tabs.
		waitFor(() -> home.getAdapter().getCount() == 4);
		// Opening tabs 1 to 4 once creates their pages, so their views can be looked up below.
		for (int tab = 1; tab < 5; tab++) {
			main.findViewById(TABS[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		AbSlidingPlayView find = page(main, 1).getView().findViewById(R.id.mSlidingPlayView);
		ListView news = page(main, 2).getView().findViewById(R.id.mListView);
		TextView name = main.findViewById(R.id.tv_name);
		// Screenshots wait until the find banner, news list and mine name have content.
		waitFor(() -> pages(find) == 2 && count(news) == 5 && name.getText().length() > 0);
		// the pictures: the image loader hands them over in batches 200 ms apart on the looper clock
		for (int i = 0; i < 5; i++) {
			// Real sleep lets the loader's threads produce each batch, and idling the looper
			// delivers it.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		String[] names = { "home", "discover", "news", "message", "mine" };
		for (int tab = 0; tab < 5; tab++) {
			main.findViewById(TABS[tab]).performClick();
			// Gives the newly shown tab a layout pass before its screenshot.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));	// a layout pass
			StartTest.shot(main, "tab-" + (tab + 1) + "-" + names[tab]);
		}
	}
}
