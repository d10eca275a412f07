/*
 * Checks that UserInfo.updateUserInfo stores the server's getMyInfo answer for user 1001, who has
 * one uploaded sport. It sets the uid as the current user, the profile fields and sport totals,
 * the nickname and image in preferences, and a profile completeness of 60.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.smart.AppTestBase;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;

import org.junit.Test;

import java.util.HashMap;

public class UserInfoTest extends AppTestBase {

	@Test
	public void theServersUserJsonIsStoredAsTheProfileAndItsUidAsTheCurrentUser() throws Exception {
		JSONObject account = new JSONObject();
		account.put("uid", "1001");
		account.put("phone", "13800000001");
		account.put("password", "secret");
		account.put("nickname", "跑者");
		account.put("image", "http://img.example/1001.png");
		account.put("sex", 2);
		account.put("birthday", "1990-05-01");
		account.put("height", 165);
		account.put("weight", 52.5);
		account.put("max_hr", 180);
		server.user.accounts.put("13800000001", account);
		JSONObject sport = new JSONObject();
		sport.put("distance", 12000.5);
		sport.put("duration", 3600);
		JSONObject uploaded = new JSONObject();
		uploaded.put("sport", sport);
		server.sport.sports.put("1001", new HashMap<Long, JSONObject>());
		// One uploaded sport gives a sport count of 1, with its distance and duration as the
		// totals.
		server.sport.sports.get("1001").put(1500000000L, uploaded);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "1001");
		// The server builds the answer from the account and the sport, so parsing is tested on its
		// actual format.
		String json = NetHelper.getInstance().sendRequest(params, "http://api.sportapp.example/index.php/user/user/getMyInfo");

		UserInfo.updateUserInfo(json);

		assertEquals("1001", PrefUtil.getUid());
		UserInfo info = UserInfo.getUserInfo();
		assertEquals("13800000001", info.getPhone());
		assertEquals(2, info.getSex());
		assertEquals(52.5, info.getWeight(), 0);
		assertEquals(180, info.getMax_hr());
		assertEquals(1, info.getSport_count());
		assertEquals(12000.5, info.getSport_distance(), 0);
		assertEquals(3600, info.getSport_duration());
		assertEquals("跑者", PrefUtil.getNickName());
		assertEquals("http://img.example/1001.png", PrefUtil.getImage());
		// With the fields set on this account, the completeness comes out at 60.
		assertEquals(60, UserInfo.getInfoPercent());

		// after logout the login page still finds the last user; the logged-out profile is empty
		PrefUtil.initUid();
		assertEquals("13800000001", UserInfo.getLastLoginUserInfo().getPhone());
		assertNull(UserInfo.getUserInfo().getPhone());
	}
}
