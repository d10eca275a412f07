package com.smart.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

/**
 * 当前用户的资料：昵称、头像、性别、生日、身高体重、三围、手机号、微信绑定、心率设置、积分和运动累计。
 * 每个用户一行存在 UserInfoDbHelper；服务器的用户 JSON（注册、获取我的信息）的 info 对象由 updateUserInfo 存入。
 */
public class UserInfo {

	/** 服务器用户 JSON 的字段，本地列名相同，只有昵称 nickname 存为 nickName */
	private static final String[] SERVER_KEYS = { "uid", "nickname", "image", "sex", "birthday", "height", "weight",
			"bust", "under_bust", "waistline", "hipline", "phone", "weixin", "weixin_third_id", "is_custom_hr",
			"quiet_hr", "max_hr", "integral", "sport_count", "sport_distance", "sport_duration", "sport_kcal" };

	String nickName;
	String image;
	int sex;// 1 男 2 女
	String birthday;// yyyy-MM-dd
	int height;// cm
	double weight;// kg
	int bust;// 上胸围 cm
	int under_bust;// 下胸围 cm
	int waistline;// 腰围 cm
	int hipline;// 臀围 cm
	String phone;
	String weixin;// 绑定的微信昵称
	String weixin_third_id;// 绑定的微信 openid
	int is_custom_hr;// 1 自定义心率区间
	int quiet_hr;// 静息心率
	int max_hr;// 最大心率
	int integral;// 积分
	int sport_count;// 运动次数
	double sport_distance;// 累计距离(米)
	int sport_duration;// 累计时长(秒)
	double sport_kcal;// 累计热量(千卡)

	/**
	 * @return 当前用户的资料，本地没有时是空资料，不为 null
	 */
	public static UserInfo getUserInfo() {
		UserInfo userInfo = UserInfoDbHelper.getUserInfo(PrefUtil.getUid());
		return userInfo == null ? new UserInfo() : userInfo;
	}

	/**
	 * @return 最近登录（资料最后更新）的用户的资料，退出登录后登录页用它预填手机号和头像；没有时是空资料
	 */
	public static UserInfo getLastLoginUserInfo() {
		UserInfo userInfo = UserInfoDbHelper.getLastUserInfo();
		return userInfo == null ? new UserInfo() : userInfo;
	}

	/**
	 * 保存服务器的用户 JSON（{"result":1,"info":{"uid":..,"nickname":..,...}}，没有 info 时不动）：
	 * 存入该用户的资料，并把 uid、昵称、头像记到 PrefUtil
	 */
	public static void updateUserInfo(String json) {
		JSONObject info = JSON.parseObject(json).getJSONObject("info");
		if (info == null) {
			return;
		}
		String uid = info.getString("uid");
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();
		for (String key : SERVER_KEYS) {
			if (info.containsKey(key)) {
				keys.add("nickname".equals(key) ? "nickName" : key);
				values.add(info.get(key));
			}
		}
		UserInfoDbHelper.update(uid, keys.toArray(new String[0]), values.toArray());

		PrefUtil.instance().setPref("uid", uid);
		PrefUtil.instance().setPref("userName", info.getString("nickname"));
		PrefUtil.instance().setPref("userImage", info.getString("image"));
	}

	/**
	 * 修改当前用户资料的若干列
	 */
	public static void update(String[] keys, Object[] values) {
		UserInfoDbHelper.update(PrefUtil.getUid(), keys, values);
	}

	/**
	 * 资料完成度(%)：头像、昵称、性别、生日、身高、体重、上胸围、下胸围、腰围、臀围，每项 10%
	 */
	public static int getInfoPercent() {
		UserInfo u = getUserInfo();
		int filled = 0;
		filled += isEmpty(u.image) ? 0 : 1;
		filled += isEmpty(u.nickName) ? 0 : 1;
		filled += u.sex == 0 ? 0 : 1;
		filled += isEmpty(u.birthday) ? 0 : 1;
		filled += u.height == 0 ? 0 : 1;
		filled += u.weight == 0 ? 0 : 1;
		filled += u.bust == 0 ? 0 : 1;
		filled += u.under_bust == 0 ? 0 : 1;
		filled += u.waistline == 0 ? 0 : 1;
		filled += u.hipline == 0 ? 0 : 1;
		return filled * 10;
	}

	/**
	 * 运动前检查：身高、生日（年龄）、体重都已填写
	 */
	public static boolean checkUserInfoComplete() {
		UserInfo u = getUserInfo();
		return u.height > 0 && u.weight > 0 && !isEmpty(u.birthday);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImage() {
		return image;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getHeight() {
		return height;
	}

	public double getWeight() {
		return weight;
	}

	public int getUpXiongWei() {
		return bust;
	}

	public int getXiaXiongWei() {
		return under_bust;
	}

	public int getYaowei() {
		return waistline;
	}

	public int getTunwei() {
		return hipline;
	}

	public String getPhone() {
		return phone;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getWeixinThirdId() {
		return weixin_third_id;
	}

	public int getIs_custom_hr() {
		return is_custom_hr;
	}

	public int getQuiet_hr() {
		return quiet_hr;
	}

	public int getMax_hr() {
		return max_hr;
	}

	public int getIntegral() {
		return integral;
	}

	public int getSport_count() {
		return sport_count;
	}

	public double getSport_distance() {
		return sport_distance;
	}

	public int getSport_duration() {
		return sport_duration;
	}

	public double getSport_kcal() {
		return sport_kcal;
	}
}
