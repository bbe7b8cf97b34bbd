package com.dorvivan.yijianbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.fragment.FindFragment;
import com.dorvivan.yijianbao.ui.fragment.HomeFragment;
import com.dorvivan.yijianbao.ui.fragment.InformationFragment;
import com.dorvivan.yijianbao.ui.fragment.MineFragment;
import com.dorvivan.yijianbao.ui.fragment.NewsContentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	private static final int[] BUTTONS = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3,
			R.id.radio_button4, R.id.radio_button5 };
	private static final Class<?>[] PAGES = { HomeFragment.class, FindFragment.class, NewsContentFragment.class,
			InformationFragment.class, MineFragment.class };

	@Test
	public void eachTabShowsItsPageAlone() {
		LoginState.setUid("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int tab : new int[] { 0, 1, 2, 3, 4, 2, 0 }) {
			main.findViewById(BUTTONS[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < PAGES.length; i++) {
				Fragment page = main.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.layout_content + ":" + i);
				if (page != null) {
					assertEquals(PAGES[i], page.getClass());
					assertEquals("tab " + tab + " page " + i, i == tab, page.getView().getVisibility() == View.VISIBLE);
				}
			}
		}
	}
}
