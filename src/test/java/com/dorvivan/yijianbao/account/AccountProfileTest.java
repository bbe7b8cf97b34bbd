/*
 * Takes the seed user from MainActivity's Mine tab to MySettingActivity, sets a new avatar from
 * the gallery and from the camera, edits name and signature, and logs out. The user is made logged
 * in by setting LoginState and USER_KEY directly instead of through the login screen. Results of
 * started activities are fed back with receiveResult, so the screen's own chain of gallery, crop
 * and upload runs without other apps. Checks read the server's users data and the Mine fragment's
 * views.
 */
package com.dorvivan.yijianbao.account;

import static com.dorvivan.yijianbao.account.AccountLoginTest.USER_KEY;
import static com.dorvivan.yijianbao.account.AccountLoginTest.type;
import static com.dorvivan.yijianbao.account.AccountLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.MySettingActivity;
import com.dorvivan.yijianbao.ui.UserLoginActivity;
import com.dorvivan.yijianbao.utils.ImagePhoteUpload;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.google.gson.JsonObject;

/** The profile screen opened from the Mine tab's avatar, as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest extends ServerTestBase {

	/** Taps the action sheet's item of that text. */
	private static void pick(String item) {
		// Takes the newest dialog, so it must be called right after the click that shows the
		// sheet.
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup items = sheet.findViewById(R.id.lLayout_content);
		// Casts every child to TextView and clicks each one whose text matches.
		for (int i = 0; i < items.getChildCount(); i++)
			if (item.equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
	}

	/** Picks a picture from the gallery and crops it; waits for the upload's toast. */
	private static void avatarFromGallery(MySettingActivity s) throws InterruptedException {
		// Reset so the wait at the end needs this upload's toast, not one from an earlier run.
		ShadowToast.reset();
		s.findViewById(R.id.ima_avatar).performClick();
		pick("从相册中选取");
		IntentForResult gallery = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Answers the gallery with a content uri; the screen must then start the crop.
		shadowOf(s).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A missing aspectX extra would read as 0, so 1 shows the crop asks for the ratio.
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
		// The crop answers with a 36 by 36 bitmap in the "data" extra, which the screen then
		// uploads.
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888)));
		waitToast("图片上传成功");
	}

	@Test
	public void profile() throws Exception {
		// Logs the seed user in directly: uid "1" in LoginState and under USER_KEY.
		LoginState.setUid("1");
		LoginState.setLogin(true);
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), USER_KEY, "1");
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		// radio_button5 picks the fifth page; idling the main looper runs the posted work of the
		// switch.
		main.findViewById(R.id.radio_button5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tag is the one a FragmentPagerAdapter gives its pages: the container id and position
		// 4, the fifth page.
		View mine = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":4").getView();
		// The name comes from the server after the fragment loads, so wait for it.
		waitFor(() -> "健康小明".equals(text(mine, R.id.tv_name)));

		mine.findViewById(R.id.ima_avatar).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The avatar opens the settings screen with the user in the BEAN extra, which fills its
		// name, sign and phone fields.
		assertTrue(open.hasExtra("BEAN"));
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class, open).setup().get();
		assertEquals("健康小明", text(s.getWindow().getDecorView(), R.id.set_name));
		assertEquals("每天进步一点点", text(s.getWindow().getDecorView(), R.id.set_sign));
		assertEquals("13800000001", text(s.getWindow().getDecorView(), R.id.setting_phone));

		// new avatar: action sheet, gallery, crop, upload (type 4), update_info
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		avatarFromGallery(s);
		JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
		// The upload is done once the seed user's stored img starts with "up".
		waitFor(() -> user.get("img").getAsString().startsWith("up"));
		// with the original-image flag the crop is kept in the folder that the upload reads
		String first = user.get("img").getAsString();
		// The flag is static, so finally turns it off for later tests even if the wait fails.
		ImagePhoteUpload.setIsYuTu(true);
		try {
			avatarFromGallery(s);
			// Only a changed img shows that the second upload went through.
			waitFor(() -> !first.equals(user.get("img").getAsString()));
		} finally {
			ImagePhoteUpload.setIsYuTu(false);
		}

		// the camera takes the same way through the crop
		s.findViewById(R.id.ima_avatar).performClick();
		pick("拍照");
		IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera answers with no data intent and the screen still goes on to the crop.
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", shadowOf(s).getNextStartedActivityForResult().intent.getAction());

		type(s, R.id.set_name, "小明同学");
		type(s, R.id.set_sign, "早睡早起");
		// header_right saves name and signature and finishes the screen.
		s.findViewById(R.id.header_right).performClick();
		waitFor(s::isFinishing);
		// Pause and resume MainActivity, as when coming back from the settings screen, before
		// waiting for the Mine tab to show the new texts.
		mainCtl.pause().resume();
		waitFor(() -> "小明同学".equals(text(mine, R.id.tv_name)) && "早睡早起".equals(text(mine, R.id.tv_sign)));

		// log out
		mine.findViewById(R.id.ima_avatar).performClick();
		// A new settings screen from the next avatar click.
		MySettingActivity out = Robolectric.buildActivity(MySettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowToast.reset();
		// Confirming logout starts the login screen, clears USER_KEY, and finishes both this
		// screen and MainActivity.
		out.findViewById(R.id.tv_queren).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", SharePrefUtil.getString(out, USER_KEY, ""));
		assertTrue(out.isFinishing() && main.isFinishing());
	}
}
