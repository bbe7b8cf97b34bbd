/*
 * Replaces the feedback endpoint of the test server with a handler that records the request body
 * and answers with a body the test chooses. This checks which listener callbacks each kind of
 * reply triggers, and what the POST parameters contain. feedback sets the reply, sends one request
 * through HttpApi and collects the callback names in call order until onFinish. The fields reply
 * and received pass data between the test thread and the handler.
 */
package com.dorvivan.yijianbao.api;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ab.util.AbMd5;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest extends ServerTestBase {

	private String reply;
	private String received;

	/**
	 * Runs before each test, so both tests answer feedback from the reply field, which is read
	 * only when a request arrives.
	 */
	@Before
	public void replyToFeedback() {
		server.handle("/user/feedback/", exchange -> {
			// The form body is URL-decoded before it is stored, so the tests can match plain
			// parameters such as content=很好.
			received = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte count, not the character count. Each Chinese character
			// takes three bytes in UTF-8.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	/** Sends feedback with the given reply and returns the callbacks the listener got. */
	private List<String> feedback(String body) throws Exception {
		reply = body;
		final List<String> calls = new ArrayList<String>();
		HttpApi http = new HttpApi(RuntimeEnvironment.getApplication());
		http.YJFK("7", "很好", new MyJsonAbStringHttpResponseListener<CommonBean>(RuntimeEnvironment.getApplication(),
				new TypeToken<CommonBean>() {}) {
			@Override
			public void onSuccess(CommonBean bean) {
				calls.add("success " + bean.getMsg());
			}

			@Override
			public void serverJson(String content) {
				calls.add("json");
			}

			@Override
			public void onFail(int status) {
				calls.add("fail " + status);
			}

			@Override
			public void onFailMsg(String msg) {
				calls.add("msg " + msg);
			}

			@Override
			public void onFinish() {
				// super.onFinish is kept so the base listener still finishes its own work.
				super.onFinish();
				calls.add("finish");
			}
		});
		// "finish" is added last, so waiting for it means every callback for this request has run.
		waitFor(() -> calls.contains("finish"));
		return calls;
	}

	@Test
	public void listenerSendsEachReplyToItsCallback() throws Exception {
		// Status 1 calls serverJson and then onSuccess. Status 2 calls onFail with the status and
		// then onFailMsg. A non-JSON body gives onFail(-1). After the server stops, even a valid
		// reply gives onFail(-1), because no reply can arrive.
		assertEquals(List.of("json", "success 好", "finish"), feedback("{\"status\":1,\"msg\":\"好\"}"));
		assertEquals(List.of("fail 2", "msg 已拒绝", "finish"), feedback("{\"status\":2,\"msg\":\"已拒绝\"}"));
		assertEquals(List.of("fail -1", "finish"), feedback("<html>502</html>"));
		server.stop();
		assertEquals(List.of("fail -1", "finish"), feedback("{\"status\":1}"));
	}

	@Test
	public void postParamsSendsTokenOfKeyAndTime() throws Exception {
		feedback("{\"status\":1,\"msg\":\"\"}");
		// time and token are cut out of the decoded body by regex. The token must be the lowercase
		// MD5 of CommonParam.key followed by that time, and the time must be within 5 seconds of
		// now in seconds.
		String time = received.replaceAll(".*time=(\\d+).*", "$1");
		String token = received.replaceAll(".*token=(\\w+).*", "$1");
		assertEquals(AbMd5.MD5(CommonParam.key + time).toLowerCase(), token);
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(time), 5);
		assertEquals(true, received.contains("content=很好") && received.contains("uid=7"));
	}
}
