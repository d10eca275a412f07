/*
 * Sends the verification-code request through NetHelper2 to AppTestBase's server, first blocking
 * and then through a Handler. The server records the decoded parameters and the code it issued.
 * The asynchronous call answers on the main looper under the caller's what value, or under
 * WHAT_NET_ERROR when no server is reachable.
 */
package com.welreza.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.smart.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetHelper2Test extends AppTestBase {

	private static final String VCODE_URL = "http://api2.example/index.php/user/user/getVCode";

	private static HashMap<String, String> vcodeParams(String tel) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", tel);
		params.put("type", "1");
		return params;
	}

	@Test
	public void encryptedParametersReachTheServerAndItsAnswerComesBack() throws Exception {
		String json = NetHelper2.getInstance().sendRequest(vcodeParams("13800000001"), VCODE_URL);

		// A result of 1 means the server accepted the number and stored a six-character code for
		// it. The malformed number "123" gets -20 instead.
		assertEquals(1, JSON.parseObject(json).getIntValue("result"));
		assertEquals("13800000001", server.requests.get(0).get("telphone"));
		assertEquals(6, server.user.codes.get("13800000001").length());
		assertEquals(-20, JSON.parseObject(NetHelper2.getInstance().sendRequest(vcodeParams("123"), VCODE_URL))
				.getIntValue("result"));
	}

	@Test
	public void asyncRequestPostsTheAnswerOrTheNetworkErrorToTheHandler() throws Exception {
		final List<Message> received = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles the original after handleMessage returns, so a copy is kept.
				received.add(Message.obtain(msg));
			}
		};
		// The 7 passed here must come back as the answer message's what.
		NetHelper2.getInstance().sendRequest(null, vcodeParams("13800000002"), handler, 7,
				"http://api.example/index.php/none", VCODE_URL);
		// The answer is posted to the main looper, so the test waits for it instead of reading at
		// once.
		await(() -> received.size() == 1);
		assertEquals(7, received.get(0).what);
		assertEquals(1, JSON.parseObject((String) received.get(0).obj).getIntValue("result"));

		// Nothing listens on port 1, so the next request cannot connect.
		System.setProperty("sport.server", "http://127.0.0.1:1");
		NetHelper2.getInstance().sendRequest(null, vcodeParams("13800000003"), handler, VCODE_URL);
		await(() -> received.size() == 2);
		assertEquals(BaseHttpImp2.WHAT_NET_ERROR, received.get(1).what);
	}
}
