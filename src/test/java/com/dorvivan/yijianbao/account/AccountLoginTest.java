/*
 * Drives the login, registration and password-reset screens with Robolectric against the server
 * from ServerTestBase, and checks toasts, started intents and the server's stored data. The static
 * helpers type into fields, open an activity from an intent, and wait until a toast or a started
 * activity appears; the other account tests import them. Each multi-screen test passes the intent
 * that one screen starts into open() for the next screen, so extras such as the phone travel as
 * the app passes them. The @Before method clears the saved user and the toasts, so every test
 * starts logged out.
 */
package com.dorvivan.yijianbao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.LoginAffrimPasswordActivity;
import com.dorvivan.yijianbao.ui.LoginAffrimPhoneActivity;
import com.dorvivan.yijianbao.ui.LoginBackPasswordActivity;
import com.dorvivan.yijianbao.ui.LoginInputPhoneActivity;
import com.dorvivan.yijianbao.ui.LoginNickNameActivity;
import com.dorvivan.yijianbao.ui.LoginSetPasswordActivity;
import com.dorvivan.yijianbao.ui.LoginVerCodePhoneActivity;
import com.dorvivan.yijianbao.ui.UserLoginActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

/** Log in, register and reset a forgotten password, screen by screen as a new user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends ServerTestBase {

	/**
	 * Shared-preferences key under which the logged-in uid is saved. The login test expects "1"
	 * there after the seed user logs in, and AccountProfileTest expects it empty after logout.
	 */
	static final String USER_KEY = "com.yijianbao.userInfo";

	@Before
	public void noSavedUser() {
		// Removing the saved key and setting uid "-1" gives the logged-out state. Resetting
		// ShadowToast stops a previous test's last toast from satisfying a wait.
		SharePrefUtil.removeKey(RuntimeEnvironment.getApplication(), USER_KEY);
		LoginState.setUid("-1");
		ShadowToast.reset();
	}

	/**
	 * Replaces the field's whole text, so a second call leaves only the second text.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * For compound views: finds the outer view by id, then the EditText with the inner id inside
	 * it. The same inner id (view_delete_context, downtime_context) sits in several outer views,
	 * so the outer id decides which field is meant.
	 */
	static void typeIn(Activity a, int view, int inner, String text) {
		((EditText) a.findViewById(view).findViewById(inner)).setText(text);
	}

	/**
	 * Compares only the latest toast with equals, so an earlier toast with the same text also
	 * passes unless ShadowToast was reset first.
	 */
	static void waitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and returns its intent. */
	static Intent waitStarted(Activity a) throws InterruptedException {
		// peek leaves the intent queued so the get below returns it; get also removes it, so a
		// later wait on the same activity needs a new start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * setup() takes the activity through create, start and resume so its views can be used at
	 * once; the login tests pass a null intent for screens that need no extras.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Logs in on the login screen; returns the next screen's intent or null after a refusal toast. */
	static Intent logIn(String phone, String pwd) throws InterruptedException {
		// A new login screen each call, so clicks made on earlier instances don't affect this
		// result.
		UserLoginActivity login = open(UserLoginActivity.class, null);
		type(login, R.id.login_loginphone, phone);
		type(login, R.id.login_password, pwd);
		// Reset before the click, so the wait below sees only this attempt's toast.
		ShadowToast.reset();
		login.findViewById(R.id.login_login).performClick();
		// The login answer comes from the server, so wait for either outcome: a refusal toast or a
		// started screen. If the toast comes first, nothing was started and the get returns null,
		// which is how a refused login shows.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void logIn() throws Exception {
		UserLoginActivity login = open(UserLoginActivity.class, null);
		// With both fields empty the click is refused before any request, so the toast can be read
		// right away without waiting.
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.phone_emity_error), ShadowToast.getTextOfLatestToast());
		// Seven digits are refused with the format message, also before any request.
		type(login, R.id.login_loginphone, "1380000");
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());

		// A wrong password for the seed phone gives null and the failure toast.
		assertNull(logIn("13800000001", "654321"));
		assertEquals("登录失败了...", ShadowToast.getTextOfLatestToast());

		// The right password opens MainActivity and stores uid "1" both in LoginState and under
		// USER_KEY.
		Intent main = logIn("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", LoginState.getUid());
		assertEquals("1", SharePrefUtil.getString(login, USER_KEY, ""));

		// Each link click starts one activity; getNextStartedActivity consumes it, so the second
		// assertion sees the second start.
		login.findViewById(R.id.login_new_user).performClick();
		assertEquals(LoginInputPhoneActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_forget_password).performClick();
		assertEquals(LoginBackPasswordActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void register() throws Exception {
		// A phone not in the seed users, so registration can go on.
		String phone = "13912345678";
		LoginInputPhoneActivity input = open(LoginInputPhoneActivity.class, null);
		typeIn(input, R.id.login_phone, R.id.view_delete_context, phone);
		input.findViewById(R.id.login_register_next).performClick();
		// Without the terms box checked the click is refused with a toast and nothing starts.
		assertEquals("您好，您还没有同意用户须知", ShadowToast.getTextOfLatestToast());
		((CheckBox) input.findViewById(R.id.phone_cb_select)).setChecked(true);
		input.findViewById(R.id.login_register_next).performClick();
		// The phone typed on the first screen goes on in the "phone" extra.
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(phone, next.getStringExtra("phone"));

		LoginVerCodePhoneActivity code = open(LoginVerCodePhoneActivity.class, next);
		TextView down = code.findViewById(R.id.ver_code_send).findViewById(R.id.downtime_down);
		// The countdown text shows once the code request was sent, so the server holds the code
		// before lastSmsCode is read.
		waitFor(() -> down.getText().toString().endsWith("秒后重新获取"));
		// Appending a digit makes a code that cannot match, which must bring the error toast.
		typeIn(code, R.id.ver_code_send, R.id.downtime_context, server.lastSmsCode(phone) + "0");
		code.findViewById(R.id.login_ver_code_next).performClick();
		waitToast(code.getString(R.string.ver_code_error));
		typeIn(code, R.id.ver_code_send, R.id.downtime_context, server.lastSmsCode(phone));
		code.findViewById(R.id.login_ver_code_next).performClick();
		// The right code starts the password screen; its intent is handed on unchanged.
		next = waitStarted(code);

		LoginSetPasswordActivity pwd = open(LoginSetPasswordActivity.class, next);
		// Five characters, one short of the six the screen requires.
		type(pwd, R.id.login_set_password, "abc12");
		pwd.findViewById(R.id.login_set_password_next).performClick();
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		EditText field = pwd.findViewById(R.id.login_set_password);
		// Keeps the hidden input type, so unchecking can be shown to restore exactly it.
		int hidden = field.getInputType();
		((CheckBox) pwd.findViewById(R.id.login_isShow_password)).setChecked(true);
		// Checking show-password turns the field into visible-password text.
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				field.getInputType());
		((CheckBox) pwd.findViewById(R.id.login_isShow_password)).setChecked(false);
		assertEquals(hidden, field.getInputType());
		type(pwd, R.id.login_set_password, "abc123");
		pwd.findViewById(R.id.login_set_password_next).performClick();
		next = waitStarted(pwd);

		LoginNickNameActivity nick = open(LoginNickNameActivity.class, next);
		nick.findViewById(R.id.login_set_nickname).performClick();
		assertEquals("不能设置为空", ShadowToast.getTextOfLatestToast());
		typeIn(nick, R.id.login_nickname_ed, R.id.view_delete_context, "新用户");
		nick.findViewById(R.id.login_set_nickname).performClick();
		// The nickname click ends registration: success toast, then the screen finishes.
		waitToast("恭喜您，注册成功！");
		waitFor(nick::isFinishing);

		// Logging in with the new phone and password shows the account exists on the server.
		Intent main = logIn(phone, "abc123");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The new user is the second entry of users, after the seed user at index 0.
		assertEquals("新用户", server.data().getAsJsonArray("users").get(1).getAsJsonObject().get("username").getAsString());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		String phone = "13800000001";
		LoginBackPasswordActivity back = open(LoginBackPasswordActivity.class, null);
		typeIn(back, R.id.login_back_phone, R.id.view_delete_context, phone);
		back.findViewById(R.id.login_back_password).performClick();
		// The phone goes on to the confirm screen at once, with no wait on the server.
		Intent next = shadowOf(back).getNextStartedActivity();

		LoginAffrimPhoneActivity affirm = open(LoginAffrimPhoneActivity.class, next);
		// The confirm screen asks for a code when it opens; wait until the server holds it.
		waitFor(() -> server.lastSmsCode(phone) != null);
		typeIn(affirm, R.id.affrim_code, R.id.downtime_context, server.lastSmsCode(phone));
		affirm.findViewById(R.id.login_affrim_phone).performClick();
		next = waitStarted(affirm);

		LoginAffrimPasswordActivity pwd = open(LoginAffrimPasswordActivity.class, next);
		typeIn(pwd, R.id.affrim_password_one, R.id.view_delete_context, "newpass1");
		typeIn(pwd, R.id.affrim_password_two, R.id.view_delete_context, "newpass2");
		pwd.findViewById(R.id.login_affrim_password).performClick();
		// Different passwords are refused with a toast right after the click.
		assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
		typeIn(pwd, R.id.affrim_password_two, R.id.view_delete_context, "newpass1");
		pwd.findViewById(R.id.login_affrim_password).performClick();
		// Matching passwords are saved on the server, then the screen finishes.
		waitToast("密码修改成功~");
		waitFor(pwd::isFinishing);

		// The old password no longer logs in, and the new one opens MainActivity.
		assertNull(logIn(phone, "123456"));
		assertEquals(MainActivity.class.getName(), logIn(phone, "newpass1").getComponent().getClassName());
	}
}
