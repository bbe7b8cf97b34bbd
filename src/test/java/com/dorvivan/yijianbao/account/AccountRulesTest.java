/*
 * Checks refusals the account screens make: code screens that finish without sending an SMS when
 * the phone doesn't fit registration or reset, a code screen that lets the user ask again after a
 * failed request, and a profile edit with no name that is not saved. Each test opens one screen
 * directly with the extras the previous screen would pass, using AccountLoginTest's helpers.
 */
package com.dorvivan.yijianbao.account;

import static com.dorvivan.yijianbao.account.AccountLoginTest.open;
import static com.dorvivan.yijianbao.account.AccountLoginTest.type;
import static com.dorvivan.yijianbao.account.AccountLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.PersonalDataBean;
import com.dorvivan.yijianbao.ui.LoginAffrimPhoneActivity;
import com.dorvivan.yijianbao.ui.LoginVerCodePhoneActivity;
import com.dorvivan.yijianbao.ui.MySettingActivity;
import com.google.gson.Gson;

/** Refusals the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends ServerTestBase {

	@Test
	public void codesGoOnlyToPhonesThatFitTheJob() throws Exception {
		// The registration code screen with the seed user's phone, which is already registered,
		// must toast and finish.
		LoginVerCodePhoneActivity reg = open(LoginVerCodePhoneActivity.class,
				new Intent().putExtra("phone", "13800000001"));
		waitToast("该手机号已注册");
		assertTrue(reg.isFinishing());
		// The reset code screen with a phone the seed users don't hold must also toast and finish.
		LoginAffrimPhoneActivity reset = open(LoginAffrimPhoneActivity.class,
				new Intent().putExtra("phone", "13700000009"));
		waitToast("该手机号未注册");
		assertTrue(reset.isFinishing());
		// No code is stored for either phone, so both refusals came before any SMS was sent.
		assertNull(server.lastSmsCode("13800000001"));
		assertNull(server.lastSmsCode("13700000009"));
	}

	@Test
	public void codeCanBeAskedForAgainAfterTheRequestFailed() throws Exception {
		// cutNetwork() is called before the screen opens, so its first code request is expected to
		// fail.
		cutNetwork();
		LoginVerCodePhoneActivity reg = open(LoginVerCodePhoneActivity.class,
				new Intent().putExtra("phone", "13912345678"));
		TextView down = reg.findViewById(R.id.ver_code_send).findViewById(R.id.downtime_down);
		// The test needs the resend view to become enabled after the failed request.
		waitFor(down::isEnabled);
		// Sets https.proxyPort to the test server's port before the second request, which must
		// then reach the server.
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		down.performClick();
		waitFor(() -> server.lastSmsCode("13912345678") != null);
	}

	@Test
	public void profileWithoutNameIsNotSaved() throws Exception {
		LoginState.setUid("1");
		LoginState.setLogin(true);
		// The bean is built from JSON with Gson and passed in BEAN, as the Mine tab passes it.
		PersonalDataBean bean = new Gson().fromJson(
				"{\"username\":\"健康小明\",\"sign\":\"每天进步一点点\",\"phone\":\"13800000001\",\"img\":\"\"}",
				PersonalDataBean.class);
		MySettingActivity s = open(MySettingActivity.class, new Intent().putExtra("BEAN", bean));
		type(s, R.id.set_name, "");
		ShadowToast.reset();
		// Saving an empty name is refused right away: toast, the screen stays open, and the server
		// keeps the old name.
		s.findViewById(R.id.header_right).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		assertEquals("健康小明",
				server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("username").getAsString());
	}
}
