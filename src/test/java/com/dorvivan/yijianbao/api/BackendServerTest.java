/*
 * Runs the register, code check, set password and login calls of HttpApi against the test server,
 * in order. Each call waits for the previous success before it is sent. The replies list is shared
 * by every listener and acts as a step counter. The code check reads the SMS code the server
 * generated for the number at registration.
 */
package com.dorvivan.yijianbao.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.bean.LoginBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class BackendServerTest extends ServerTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Listeners append to this list from their success callbacks, so its size counts the steps
	 * that succeeded.
	 */
	private final List<String> replies = new ArrayList<String>();

	/**
	 * Only onSuccess is overridden. A failed step adds nothing, so the following wait never sees
	 * the count it expects.
	 */
	private MyJsonAbStringHttpResponseListener<CommonBean> step() {
		return new MyJsonAbStringHttpResponseListener<CommonBean>(context, new TypeToken<CommonBean>() {}) {
			@Override
			public void onSuccess(CommonBean bean) {
				replies.add("ok");
			}
		};
	}

	@Test
	public void registeredUserLogsInThroughHttpApi() throws Exception {
		HttpApi http = new HttpApi(context);
		http.userRegister("13912345678", 1, step());
		waitFor(() -> replies.size() == 1);
		// The code can only be read once the register reply is in, which the wait before this line
		// ensures.
		http.userCheckCode("13912345678", 1, server.lastSmsCode("13912345678"), step());
		waitFor(() -> replies.size() == 2);
		http.userSetPassword("13912345678", "secret1", step());
		waitFor(() -> replies.size() == 3);
		http.userLogining("13912345678", "secret1",
				new MyJsonAbStringHttpResponseListener<LoginBean>(context, new TypeToken<LoginBean>() {}) {
					@Override
					public void onSuccess(LoginBean bean) {
						replies.add("uid " + bean.getData());
					}
				});
		waitFor(() -> replies.size() == 4);
		// The newly registered user is the second user, so login returns uid 2.
		assertEquals("uid 2", replies.get(3));
	}
}
