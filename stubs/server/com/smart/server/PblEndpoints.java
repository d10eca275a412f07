/*
 * Stand-in for the backend's public module (pbl): the medals and what each user has achieved
 * (com.smart.data.DataOnLogined.getMedals) and the share texts per share type
 * (com.smart.data.SysConfigNetHelper.getShareContent), the shares the app reports
 * (com.smart.share.ShareHelper), and the points shop page with its pay links
 * (com.smart.shop.ShoppingActivity).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.utils.lib.ss.common.AES;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PblEndpoints {

	/** Every medal there is: id, type, name, conditions, description, popup_explain, image, big_image, ctime. */
	public final List<JSONObject> medals = new ArrayList<>();
	/** The medals each user has achieved: uid to (medal id to achieve time in epoch seconds). */
	public final Map<String, Map<String, Long>> achieved = new HashMap<>();
	/** Share texts: type (1 news, 2 sport result), title, content, url, uptime (epoch seconds). */
	public final List<JSONObject> shareConfigs = new ArrayList<>();
	/** Shares the app reported: uid, target_id, type, share_pic (the app's file path) and picture (the uploaded bytes, if any). */
	public final List<JSONObject> shares = new ArrayList<>();

	/** Goods of the points shop: subject, total_fee (yuan). */
	public final List<JSONObject> goods = new ArrayList<>();
	/** Orders the shop page has placed, for their out_trade_no. */
	private int orderCount = 0;

	PblEndpoints(StubServer server) {
		long now = System.currentTimeMillis() / 1000;
		medals.add(medal("1", 1, "初次起跑", "完成第一次运动", "迈出了第一步", "恭喜你完成了第一次运动", now));
		medals.add(medal("2", 2, "十公里", "累计跑步 10 公里", "累计跑满 10 公里", "恭喜你累计跑满 10 公里", now));
		medals.add(medal("3", 3, "坚持一周", "连续 7 天运动", "连续运动一周", "恭喜你连续运动一周", now));
		shareConfigs.add(shareConfig(1, "运动资讯", "一起来看看这篇运动资讯", "http://www.vendor.example/news.html", now));
		shareConfigs.add(shareConfig(2, "我的运动成绩", "我刚完成了一次运动，快来看看吧", "http://www.vendor.example/sport.html", now));
		server.route("/index.php/pbl/userMedal/getMyMedal", this::getMyMedal);
		server.route("/index.php/pbl/share/getShareConfig", this::getShareConfig);
		server.route("/index.php/pbl/share/shareSuccess", this::shareSuccess);
		goods.add(good("运动腰包", "39.00"));
		goods.add(good("心率带绑带", "29.90"));
		server.route("/index.php/pbl/shop/index", this::shopIndex);
	}

	private static JSONObject medal(String id, int type, String name, String conditions, String description,
			String popupExplain, long ctime) {
		JSONObject medal = new JSONObject();
		medal.put("id", id);
		medal.put("type", type);
		medal.put("name", name);
		medal.put("conditions", conditions);
		medal.put("description", description);
		medal.put("popup_explain", popupExplain);
		medal.put("image", "");
		medal.put("big_image", "");
		medal.put("ctime", ctime);
		return medal;
	}

	private static JSONObject shareConfig(int type, String title, String content, String url, long uptime) {
		JSONObject config = new JSONObject();
		config.put("type", type);
		config.put("title", title);
		config.put("content", content);
		config.put("url", url);
		config.put("uptime", uptime);
		return config;
	}

	/** info: all medals; my: the medals this uid has achieved, with their time. */
	private String getMyMedal(StubServer.Request request) {
		JSONArray my = new JSONArray();
		Map<String, Long> mine = achieved.get(request.get("uid"));
		if (mine != null) {
			for (Map.Entry<String, Long> entry : mine.entrySet()) {
				JSONObject item = new JSONObject();
				item.put("medal_id", entry.getKey());
				item.put("ctime", entry.getValue());
				my.add(item);
			}
		}
		JSONObject json = StubServer.answer(1);
		json.put("info", new JSONArray(new ArrayList<Object>(medals)));
		json.put("my", my);
		return json.toJSONString();
	}

	/** Records a share (com.smart.share.ShareHelper.onShareSuccess); result 1. */
	private String shareSuccess(StubServer.Request request) {
		JSONObject share = new JSONObject();
		for (String name : new String[] { "uid", "target_id", "type", "share_pic" }) {
			share.put(name, request.get(name));
		}
		share.put("picture", request.files.isEmpty() ? null : request.files.get(0));
		shares.add(share);
		return StubServer.answer(1).toJSONString();
	}

	/** The body is the bare array of the share texts changed after `update` (epoch seconds, 0 = all). */
	private String getShareConfig(StubServer.Request request) {
		long update = Long.parseLong(request.get("update"));
		JSONArray list = new JSONArray();
		for (JSONObject config : shareConfigs) {
			if (config.getLongValue("uptime") > update) {
				list.add(config);
			}
		}
		return list.toJSONString();
	}

	private static JSONObject good(String subject, String totalFee) {
		JSONObject good = new JSONObject();
		good.put("subject", subject);
		good.put("total_fee", totalFee);
		return good;
	}

	/**
	 * The shop page (HTML) for uid: each good gets an order (out_trade_no) and two pay links, pay/alipay?data= and
	 * pay/weixinPay?data=, whose data is the order's JSON AES-encoded with the shop key
	 * (com.utils.lib.ss.common.AES) and URL-encoded. WeChat's JSON has total_fee as a number and a prepay_id.
	 */
	private String shopIndex(StubServer.Request request) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><h3>积分商城</h3>");
		for (JSONObject good : goods) {
			JSONObject order = new JSONObject();
			order.put("out_trade_no", request.get("uid") + "-" + System.currentTimeMillis() + "-" + (++orderCount));
			order.put("subject", good.getString("subject"));
			order.put("total_fee", good.getString("total_fee"));
			order.put("body", good.getString("subject"));
			JSONObject weixin = (JSONObject) order.clone();
			weixin.put("total_fee", Double.parseDouble(good.getString("total_fee")));
			weixin.put("prepay_id", "wx" + order.getString("out_trade_no"));
			html.append("<p>").append(good.getString("subject")).append(" ").append(good.getString("total_fee"))
					.append("元 <a href=\"http://mshop.example/index.php/pay/alipay?data=")
					.append(URLEncoder.encode(shopEncrypt(order.toJSONString()), "UTF-8")).append("\">支付宝支付</a> ")
					.append("<a href=\"http://mshop.example/index.php/pay/weixinPay?data=")
					.append(URLEncoder.encode(shopEncrypt(weixin.toJSONString()), "UTF-8")).append("\">微信支付</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** The app's AES scheme (see StubServer.decrypt) with the shop's key. */
	static String shopEncrypt(String text) throws Exception {
		Field field = AES.class.getDeclaredField("AES_KEY");
		field.setAccessible(true);
		byte[] key = Arrays.copyOf(((String) field.get(null)).getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
