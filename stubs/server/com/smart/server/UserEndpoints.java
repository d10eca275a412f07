/*
 * Stand-in for the backend's user module: accounts, the user's profile and the SMS verification
 * codes. A code the server "sends" is printed to its log and kept in `codes`, as an SMS gateway
 * stand-in.
 */
package com.smart.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserEndpoints {

	/**
	 * Accounts by phone number. An account holds the user's profile under the keys the app sends and
	 * reads (uid, phone, nickname, image, sex, birthday, height, weight, bust, under_bust, waistline,
	 * hipline, weixin, weixin_third_id, is_custom_hr, quiet_hr, max_hr, integral) plus its password.
	 */
	public final Map<String, JSONObject> accounts = new HashMap<>();
	/** The last verification code sent to each phone number. */
	public final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private final StubServer server;

	UserEndpoints(StubServer server) {
		this.server = server;
		server.route("/index.php/user/user/getVCode", this::getVCode);
		server.route("/index.php/user/user/getMyInfo", this::getMyInfo);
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

	/** The account with this uid, or null. */
	JSONObject account(String uid) {
		for (JSONObject account : accounts.values()) {
			if (account.getString("uid").equals(uid)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * The user's profile as `info`: the account without its password, plus the totals of the sports
	 * the user has uploaded (sport_count, sport_distance in metres, sport_duration in seconds,
	 * sport_kcal); -20 for an unknown uid.
	 */
	private String getMyInfo(StubServer.Request request) {
		String uid = request.get("uid");
		JSONObject account = account(uid);
		if (account == null) {
			return StubServer.answer(-20).toJSONString();
		}
		JSONObject info = (JSONObject) account.clone();
		info.remove("password");
		double distance = 0;
		int duration = 0;
		double kcal = 0;
		Map<Long, JSONObject> sports = server.sport.sports.getOrDefault(uid, new HashMap<Long, JSONObject>());
		for (JSONObject detail : sports.values()) {
			JSONObject sport = detail.getJSONObject("sport");
			distance += sport.getDoubleValue("distance");
			duration += sport.getIntValue("duration");
			kcal += sport.getDoubleValue("kcal");
		}
		info.put("sport_count", sports.size());
		info.put("sport_distance", distance);
		info.put("sport_duration", duration);
		info.put("sport_kcal", kcal);
		JSONObject json = StubServer.answer(1);
		json.put("info", info);
		return json.toJSONString();
	}
}
