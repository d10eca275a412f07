/*
 * Stand-in for the backend's user module: accounts and the SMS verification codes. A code the server
 * "sends" is printed to its log and kept in `codes`, as an SMS gateway stand-in.
 */
package com.smart.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserEndpoints {

	/** Accounts by phone number. */
	public final Map<String, JSONObject> accounts = new HashMap<>();
	/** The last verification code sent to each phone number. */
	public final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	UserEndpoints(StubServer server) {
		server.route("/index.php/user/user/getVCode", this::getVCode);
	}

	static boolean isPhone(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	/** type 1: sign-up (the number must be free), type 2: password reset (the number must be registered). */
	private String getVCode(StubServer.Request request) {
		String tel = request.get("telphone");
		if (!isPhone(tel)) {
			return StubServer.answer(-20).toJSONString();
		}
		boolean registered = accounts.containsKey(tel);
		if (registered == (request.getInt("type", 1) == 1)) {
			return StubServer.answer(-30).toJSONString();
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		System.out.println("[stub sms] " + tel + " code " + code);
		return StubServer.answer(1).toJSONString();
	}
}
