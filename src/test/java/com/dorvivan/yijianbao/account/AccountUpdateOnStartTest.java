/*
 * Starts SplashActivity with no saved user while the server's edition name is 1.1, and checks that
 * the update dialog comes up and that its negative button lets start-up go on to the login screen.
 * The splash stays open while the dialog is shown.
 */
package com.dorvivan.yijianbao.account;

import static com.dorvivan.yijianbao.account.AccountLoginTest.USER_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.ui.SplashActivity;
import com.dorvivan.yijianbao.ui.UserLoginActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

/** The version check on start, when the server has another version than the app. */
@RunWith(RobolectricTestRunner.class)
public class AccountUpdateOnStartTest extends ServerTestBase {

	@Test
	public void updateOnStart() throws Exception {
		// No saved user, so start-up is expected to go to the login screen.
		SharePrefUtil.removeKey(RuntimeEnvironment.getApplication(), USER_KEY);
		server.data().getAsJsonObject("edition").addProperty("name", "1.1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新提醒", shadowOf(dialog).getTitle().toString());
		Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("下次再说", later.getText().toString());
		// The splash has not finished while the dialog waits for an answer.
		assertFalse(splash.isFinishing());
		later.performClick();
		// The next screen is started only after the click, so wait for it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
