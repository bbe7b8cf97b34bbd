package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;

/** The main screen as the seed user opens it, and small helpers to read its lists. */
public abstract class MainTestBase extends ServerTestBase {

	protected static final int[] TABS = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4,
			R.id.radio_button5 };

	protected final Application app = RuntimeEnvironment.getApplication();
	/** The last MainActivity built by openTab, to pause and resume it. */
	protected ActivityController<MainActivity> mainController;

	/** MainActivity of uid with the tab's page shown (its reply not yet in). */
	protected MainActivity openTab(String uid, int tab) {
		LoginState.setUid(uid);
		LoginState.login = true;
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.findViewById(TABS[tab]).performClick();
		return main;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T page(MainActivity main, int i) {
		return (T) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":" + i);
	}

	/** Sets the device's last GPS fix, which the location client reports. */
	protected void setFix(double lat, double lng) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Asserts the next started activity's simple class name; returns its intent. */
	protected Intent started(String name) throws InterruptedException {
		Intent i = next();
		assertEquals(name, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return i;
	}

	/** The next activity started, waited for (fails when none). */
	protected Intent next() throws InterruptedException {
		Intent i = null;
		for (int t = 0; t < 300 && i == null; t++) {
			shadowOf(Looper.getMainLooper()).idle();
			i = shadowOf(app).getNextStartedActivity();
			if (i == null)
				Thread.sleep(10);
		}
		assertNotNull("no activity started", i);
		return i;
	}

	protected static int count(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	protected static String text(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void click(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	protected static int pages(AbSlidingPlayView banner) {
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i) instanceof ViewPager)
				return ((ViewPager) banner.getChildAt(i)).getAdapter().getCount();
		return -1;
	}
}
