/*
 * Drives app start-up under Robolectric the way a launcher would. It builds SplashActivity, then
 * follows each activity started in turn until none comes within five seconds. Each screen reached
 * is saved as a PNG and its name recorded, so a test compares the path taken against the expected
 * screens.
 */
package com.dorvivan.yijianbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvivan.yijianbao.ui.SplashActivity;
import com.dorvivan.yijianbao.ui.UserLoginActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

/**
 * The start as a user sees it: SplashActivity from the launcher, the version check against the
 * server stand-in, then the next screen. Saves a PNG of each screen under target/screens/ and
 * prints which screens it reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTestBase {

	/** Starts the launcher and follows each started screen; returns the screens reached. */
	private List<String> start(String run) throws Exception {
		List<String> reached = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each started intent is built into a real activity with that intent, so its extras reach
		// it. A null means the chain has ended.
		while (activity != null) {
			reached.add(activity.getClass().getSimpleName());
			// Names look like new-2-UserLoginActivity: the run label, its place in the path, and
			// the class.
			shot(activity, run + "-" + reached.size() + "-" + activity.getClass().getSimpleName());
			Intent next = nextStarted(5000);
			activity = next == null ? null
					: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Screens reached (" + run + "): " + reached);
		return reached;
	}

	private static Intent nextStarted(long millis) throws InterruptedException {
		// t counts only the 10 ms sleeps, so 5000 allows 500 polls. Each poll idles the main
		// looper, then checks for a newly started activity.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// A real sleep gives the HTTP thread time to answer between idles.
			Thread.sleep(10);
		}
		return null;
	}

	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view not yet laid out still gets a 1
		// by 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// Creates target/screens on first use, and the PNG is written at full quality.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void withoutSavedUserStartReachesLogin() throws Exception {
		assertEquals(List.of("SplashActivity", "UserLoginActivity"), start("new"));
	}

	@Test
	public void withSavedUserStartReachesMain() throws Exception {
		// A saved value under this key makes the start go to MainActivity instead of the login
		// screen, as the assert expects.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "com.yijianbao.userInfo", "1");
		assertEquals(List.of("SplashActivity", "MainActivity"), start("saved"));
	}
}
