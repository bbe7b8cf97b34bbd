/*
 * Drives AccountSettingActivity and the screens it opens as the seed user: password change,
 * feedback, the sound and push switches, and the version check. @Before sets uid 1, the login flag
 * and the saved phone number. A switch's state is read from the drawable resource its ImageView
 * was created from, together with shared preferences, the chat options and JPush's stopped state.
 * Server effects are checked in server.data().
 */
package com.dorvivan.yijianbao.account;

import static com.dorvivan.yijianbao.account.AccountLoginTest.open;
import static com.dorvivan.yijianbao.account.AccountLoginTest.type;
import static com.dorvivan.yijianbao.account.AccountLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.api.SettingState;
import com.dorvivan.yijianbao.ui.AccountSettingActivity;
import com.dorvivan.yijianbao.ui.ChangePasswordActivity;
import com.dorvivan.yijianbao.ui.FeedbackActivity;
import com.dorvivan.yijianbao.ui.ShippingAddressActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

/** The account settings screen and the screens it opens, as the seed user (logged in by phone). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends ServerTestBase {

	@Before
	public void seedUser() {
		// Logged in as uid 1 with the seed phone saved under phone_number; toasts are reset so
		// each test reads only its own.
		LoginState.setUid("1");
		LoginState.setLogin(true);
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "phone_number", "13800000001");
		ShadowToast.reset();
	}

	private static int icon(Activity a, int id) {
		// The resource id the ImageView's drawable was made from, which tells the zhsz_anniu icon
		// from the zhsz_anniuhui one.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String next(Activity a) {
		// Consumes the next started intent and returns its class name.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Fills the three fields, clicks submit and returns the latest toast right after, so only
	 * refusals shown before any request are caught here; server answers need waitToast.
	 */
	private String submitPasswords(ChangePasswordActivity c, String old, String pwd, String confirm) {
		type(c, R.id.et_old_password, old);
		type(c, R.id.et_new_password, pwd);
		type(c, R.id.et_confirm_password, confirm);
		ShadowToast.reset();
		c.findViewById(R.id.btn_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePassword() throws Exception {
		AccountSettingActivity settings = open(AccountSettingActivity.class, null);
		settings.findViewById(R.id.rl_change_password).performClick();
		ChangePasswordActivity c = open(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());
		// Each call holds one fault (an empty field, a mismatch, a three-character password), so
		// the toast names the check that caught it.
		assertEquals("请输入原密码~", submitPasswords(c, "", "abcdef", "abcdef"));
		assertEquals("请输入新密码~", submitPasswords(c, "123456", "", "abcdef"));
		assertEquals("请输入确认密码~", submitPasswords(c, "123456", "abcdef", ""));
		assertEquals("确认密码与新密码不一致~", submitPasswords(c, "123456", "abcdef", "abcdeg"));
		assertEquals("密码不能少于6位", submitPasswords(c, "123456", "abc", "abc"));
		// A wrong old password is only refused by the server, so its toast is waited for.
		submitPasswords(c, "111111", "abcdef", "abcdef");
		waitToast("原密码错误");
		submitPasswords(c, "123456", "abcdef", "abcdef");
		waitToast("修改成功~");
		JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
		// The seed user's stored pwd is now the new one.
		assertEquals("abcdef", user.get("pwd").getAsString());
	}

	@Test
	public void feedback() throws Exception {
		AccountSettingActivity settings = open(AccountSettingActivity.class, null);
		settings.findViewById(R.id.rl_yjfk).performClick();
		FeedbackActivity f = open(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity());
		// Spaces alone are refused like an empty text.
		type(f, R.id.et, "  ");
		f.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请填写意见反馈", ShadowToast.getTextOfLatestToast());
		type(f, R.id.et, "预约页面希望能显示医生的出诊地点");
		f.findViewById(R.id.tv_tijiao).performClick();
		waitToast("反馈成功");
		assertTrue(f.isFinishing());
		JsonObject stored = server.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("预约页面希望能显示医生的出诊地点", stored.get("content").getAsString());
		// The feedback is stored with the uid set in @Before.
		assertEquals(1, stored.get("uid").getAsInt());
	}

	@Test
	public void accountSettings() throws Exception {
		// Both switches start on, in preferences and in SettingState, so each first click turns
		// one off.
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "zhang_hao_setting_video", true);
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "zhang_hao_setting_jpush", true);
		SettingState.setIsTSY(true);
		SettingState.setIsJSTZ(true);
		AccountSettingActivity s = open(AccountSettingActivity.class, null);
		EMChatOptions chat = EMChatManager.getInstance().getChatOptions();

		// Off: zhsz_anniuhui icon, preference false, and the chat options neither sound nor
		// vibrate.
		s.findViewById(R.id.ima_tsy).performClick();
		assertEquals(R.drawable.zhsz_anniuhui, icon(s, R.id.ima_tsy));
		assertFalse(SharePrefUtil.getBoolean(s, "zhang_hao_setting_video", true));
		assertFalse(chat.getNoticeBySound() || chat.getNoticedByVibrate());
		// A second click turns sound and vibration back on, with the zhsz_anniu icon.
		s.findViewById(R.id.ima_tsy).performClick();
		assertEquals(R.drawable.zhsz_anniu, icon(s, R.id.ima_tsy));
		assertTrue(chat.getNoticeBySound() && chat.getNoticedByVibrate());

		// Turning push off saves false and stops JPush.
		s.findViewById(R.id.ima_jstz).performClick();
		assertEquals(R.drawable.zhsz_anniuhui, icon(s, R.id.ima_jstz));
		assertFalse(SharePrefUtil.getBoolean(s, "zhang_hao_setting_jpush", true));
		assertTrue(JPushInterface.isPushStopped(s));
		// a screen opened later shows the saved choice and switches back from it
		AccountSettingActivity again = open(AccountSettingActivity.class, null);
		// The new screen starts from the saved false.
		assertEquals(R.drawable.zhsz_anniuhui, icon(again, R.id.ima_jstz));
		again.findViewById(R.id.ima_jstz).performClick();
		assertEquals(R.drawable.zhsz_anniu, icon(again, R.id.ima_jstz));
		// Turning it on again saves true and JPush is no longer stopped.
		assertTrue(SharePrefUtil.getBoolean(s, "zhang_hao_setting_jpush", false));
		assertFalse(JPushInterface.isPushStopped(s));

		// Each row starts one screen; next() consumes it before the following click.
		s.findViewById(R.id.rl_shdz).performClick();
		assertEquals(ShippingAddressActivity.class.getName(), next(s));
		s.findViewById(R.id.rl_yjfk).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(s));
		s.findViewById(R.id.rl_change_password).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), next(s));
	}

	@Test
	public void updateCheck() throws Exception {
		AccountSettingActivity s = open(AccountSettingActivity.class, null);
		s.findViewById(R.id.rl_jcgx).performClick();
		// With the server's version not newer, the check only toasts and shows no dialog.
		waitToast("当前已是最新版本~");
		assertNull(ShadowDialog.getLatestDialog());

		// Changing the server's edition name to 1.1 makes the same check show the update dialog
		// instead of a toast.
		server.data().getAsJsonObject("edition").addProperty("name", "1.1");
		ShadowToast.reset();
		s.findViewById(R.id.rl_jcgx).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("更新提醒", shadowOf(dialog).getTitle().toString());
		// No toast comes with the dialog.
		assertNull(ShadowToast.getTextOfLatestToast());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the download runs; the stand-in's file is not signed like this app, so nothing is installed
		waitToast("安装包校验失败");
		// Nothing is started after the package check fails.
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
