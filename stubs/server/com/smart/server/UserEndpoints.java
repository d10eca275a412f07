/*
 * Stand-in for the backend's user module: accounts (sign-up, phone and third-party login, password
 * reset and change), the user's profile, third-party binding and the SMS verification codes. A code
 * the server "sends" is printed to its log and kept in `codes`, as an SMS gateway stand-in.
 */
package com.smart.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class UserEndpoints {

	/** Profile keys UPDATE_USER_INFOS may change; the numeric ones are kept as numbers. */
	private static final List<String> PROFILE_KEYS = Arrays.asList("nickname", "image", "sex", "birthday", "height",
			"weight", "bust", "under_bust", "waistline", "hipline", "phone", "is_custom_hr", "quiet_hr", "max_hr");
	private static final List<String> INT_KEYS = Arrays.asList("sex", "height", "bust", "under_bust", "waistline",
			"hipline", "is_custom_hr", "quiet_hr", "max_hr");

	/**
	 * Accounts by phone number (by "type:openid" for an account a third-party login made and no phone
	 * was bound to yet). An account holds the user's profile under the keys the app sends and
	 * reads (uid, phone, nickname, image, sex, birthday, height, weight, bust, under_bust, waistline,
	 * hipline, weixin, weixin_third_id, is_custom_hr, quiet_hr, max_hr, integral) plus its password.
	 */
	public final Map<String, JSONObject> accounts = new HashMap<>();
	/** The last verification code sent to each phone number. */
	public final Map<String, String> codes = new HashMap<>();
	/** Third-party ids ("type:openid", type 1 QQ, 2 WeChat, 3 Weibo) to the uid they log in to. */
	public final Map<String, String> thirdIds = new HashMap<>();
	/** The last login token of each uid. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Uploaded avatars by uid. */
	public final Map<String, byte[]> avatars = new HashMap<>();
	/** Uids of frozen accounts: their logins answer -30. */
	public final Set<String> frozen = new HashSet<>();
	private int nextUid = 10001;
	private final Random random = new Random();
	private final StubServer server;

	UserEndpoints(StubServer server) {
		this.server = server;
		server.route("/index.php/user/user/getVCode", this::getVCode);
		server.route("/index.php/user/user/getMyInfo", this::getMyInfo);
		server.route("/index.php/user/user/register", this::register);
		server.route("/index.php/user/user/normalRegister", this::normalRegister);
		server.route("/index.php/user/user/login", this::login);
		server.route("/index.php/user/user/thirdLogin", this::thirdLogin);
		server.route("/index.php/user/user/getBackPwd", this::getBackPwd);
		server.route("/index.php/user/user/resetPwd", this::resetPwd);
		server.route("/index.php/user/user/updateUserInfo", this::updateUserInfo);
		server.route("/index.php/user/user/binding", this::binding);
	}

	static boolean isPhone(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	/**
	 * type 1: sign-up and 3: binding a phone (the number must be free), type 2: password reset (the number
	 * must be registered).
	 */
	private String getVCode(StubServer.Request request) {
		String tel = request.get("telphone");
		if (!isPhone(tel)) {
			return StubServer.answer(-20).toJSONString();
		}
		boolean registered = accounts.containsKey(tel);
		if (registered == (request.getInt("type", 1) != 2)) {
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

	/**
	 * Sign-up with the code sent to the phone: -20 bad phone, -40 already registered, -30 no such code,
	 * -10 password shorter than 6; 1 with the new user as `info` and a `token`.
	 */
	private String register(StubServer.Request request) {
		String tel = request.get("username");
		if (!isPhone(tel)) {
			return StubServer.answer(-20).toJSONString();
		}
		if (accounts.containsKey(tel)) {
			return StubServer.answer(-40).toJSONString();
		}
		String code = codes.get(tel);
		if (code == null || !code.equals(request.get("vcode"))) {
			return StubServer.answer(-30).toJSONString();
		}
		String answer = normalRegister(request);
		if (accounts.containsKey(tel)) {
			codes.remove(tel);
		}
		return answer;
	}

	/** Sign-up without a code (LoginHelper.normalRegister), answered as register. */
	private String normalRegister(StubServer.Request request) {
		String tel = request.get("username");
		String password = request.get("password");
		if (!isPhone(tel)) {
			return StubServer.answer(-20).toJSONString();
		}
		if (accounts.containsKey(tel)) {
			return StubServer.answer(-40).toJSONString();
		}
		if (password == null || password.length() < 6) {
			return StubServer.answer(-10).toJSONString();
		}
		JSONObject account = newAccount();
		account.put("phone", tel);
		account.put("password", password);
		accounts.put(tel, account);
		return logined(account).toJSONString();
	}

	/** Phone login: -20 unregistered, -30 frozen, 0 wrong password; 1 with `info` and `token`. */
	private String login(StubServer.Request request) {
		JSONObject account = accounts.get(request.get("username"));
		if (account == null) {
			return StubServer.answer(-20).toJSONString();
		}
		if (frozen.contains(account.getString("uid"))) {
			return StubServer.answer(-30).toJSONString();
		}
		if (!account.getString("password").equals(request.get("password"))) {
			return StubServer.answer(0).toJSONString();
		}
		return logined(account).toJSONString();
	}

	/**
	 * Third-party login (type, openid, nickname): an unknown id makes a new account (newUser 1), a known
	 * one logs in to its account (newUser 0); -10 without openid, -30 frozen.
	 */
	private String thirdLogin(StubServer.Request request) {
		String openid = request.get("openid");
		if (openid == null || openid.isEmpty()) {
			return StubServer.answer(-10).toJSONString();
		}
		String key = request.getInt("type", 0) + ":" + openid;
		JSONObject account = account(thirdIds.get(key));
		int newUser = 0;
		if (account == null) {
			account = newAccount();
			if (request.getInt("type", 0) == 2) {
				account.put("weixin", request.get("nickname"));
				account.put("weixin_third_id", openid);
			}
			accounts.put(key, account);
			thirdIds.put(key, account.getString("uid"));
			newUser = 1;
		}
		if (frozen.contains(account.getString("uid"))) {
			return StubServer.answer(-30).toJSONString();
		}
		JSONObject json = logined(account);
		json.put("newUser", newUser);
		return json.toJSONString();
	}

	/** Forgotten password (telphone, vcode, pwd): -20 bad phone, -1 unregistered, -2 no code pending, -3 wrong code. */
	private String getBackPwd(StubServer.Request request) {
		String tel = request.get("telphone");
		if (!isPhone(tel)) {
			return StubServer.answer(-20).toJSONString();
		}
		JSONObject account = accounts.get(tel);
		if (account == null) {
			return StubServer.answer(-1).toJSONString();
		}
		String code = codes.get(tel);
		if (code == null) {
			return StubServer.answer(-2).toJSONString();
		}
		if (!code.equals(request.get("vcode"))) {
			return StubServer.answer(-3).toJSONString();
		}
		String pwd = request.get("pwd");
		if (pwd == null || pwd.length() < 6) {
			return StubServer.answer(-10).toJSONString();
		}
		account.put("password", pwd);
		codes.remove(tel);
		return StubServer.answer(1).toJSONString();
	}

	/** Password change (uid, old_pwd, new_pwd): -2 unknown user, -1 wrong old password, -10 new one too short. */
	private String resetPwd(StubServer.Request request) {
		JSONObject account = account(request.get("uid"));
		if (account == null) {
			return StubServer.answer(-2).toJSONString();
		}
		if (!String.valueOf(account.getString("password")).equals(request.get("old_pwd"))) {
			return StubServer.answer(-1).toJSONString();
		}
		String pwd = request.get("new_pwd");
		if (pwd == null || pwd.length() < 6) {
			return StubServer.answer(-10).toJSONString();
		}
		account.put("password", pwd);
		return StubServer.answer(1).toJSONString();
	}

	/**
	 * Profile change: the PROFILE_KEYS sent, and an uploaded file as the avatar (kept in `avatars`,
	 * image becomes its relative path). 0 unknown uid, -30 a phone another account has, -10 a phone sent without
	 * the code sent to it (vcode).
	 */
	private String updateUserInfo(StubServer.Request request) {
		String uid = request.get("uid");
		JSONObject account = account(uid);
		if (account == null) {
			return StubServer.answer(0).toJSONString();
		}
		String phone = request.get("phone");
		if (phone != null && accounts.containsKey(phone) && accounts.get(phone) != account) {
			return StubServer.answer(-30).toJSONString();
		}
		if (phone != null && (codes.get(phone) == null || !codes.get(phone).equals(request.get("vcode")))) {
			return StubServer.answer(-10).toJSONString();
		}
		for (String key : PROFILE_KEYS) {
			String value = request.get(key);
			if (value != null) {
				account.put(key, INT_KEYS.contains(key) ? (Object) Integer.valueOf(value)
						: "weight".equals(key) ? (Object) Double.valueOf(value) : value);
			}
		}
		if (!request.files.isEmpty()) {
			avatars.put(uid, request.files.get(0));
			account.put("image", "avatar/" + uid + ".jpg");
		}
		if (phone != null) {
			accounts.values().remove(account);
			accounts.put(phone, account);
			codes.remove(phone);
		}
		return StubServer.answer(1).toJSONString();
	}

	/**
	 * Binding a third-party id (uid, type, thirdId, nickname) to the user: 0 unknown uid, -20 already bound
	 * to this user, -30 bound to another account.
	 */
	private String binding(StubServer.Request request) {
		String uid = request.get("uid");
		JSONObject account = account(uid);
		if (account == null) {
			return StubServer.answer(0).toJSONString();
		}
		String key = request.getInt("type", 0) + ":" + request.get("thirdId");
		String bound = thirdIds.get(key);
		if (bound != null) {
			return StubServer.answer(uid.equals(bound) ? -20 : -30).toJSONString();
		}
		thirdIds.put(key, uid);
		if (request.getInt("type", 0) == 2) {
			account.put("weixin", request.get("nickname"));
			account.put("weixin_third_id", request.get("thirdId"));
		}
		return StubServer.answer(1).toJSONString();
	}

	/** A new account with a fresh uid and an empty profile. */
	private JSONObject newAccount() {
		while (account(String.valueOf(nextUid)) != null) {
			nextUid++;
		}
		JSONObject account = new JSONObject();
		account.put("uid", String.valueOf(nextUid));
		account.put("nickname", "");
		account.put("image", "");
		return account;
	}

	/** The answer of a login: result 1, the account without its password as `info`, a new `token`. */
	private JSONObject logined(JSONObject account) {
		JSONObject info = (JSONObject) account.clone();
		info.remove("password");
		String token = UUID.randomUUID().toString();
		tokens.put(account.getString("uid"), token);
		JSONObject json = StubServer.answer(1);
		json.put("info", info);
		json.put("token", token);
		return json;
	}
}
