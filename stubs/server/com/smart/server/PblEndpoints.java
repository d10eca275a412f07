/*
 * Stand-in for the backend's public module (pbl): the medals and what each user has achieved
 * (com.smart.data.DataOnLogined.getMedals) and the share texts per share type
 * (com.smart.data.SysConfigNetHelper.getShareContent).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PblEndpoints {

	/** Every medal there is: id, type, name, conditions, description, popup_explain, image, big_image, ctime. */
	public final List<JSONObject> medals = new ArrayList<>();
	/** The medals each user has achieved: uid to (medal id to achieve time in epoch seconds). */
	public final Map<String, Map<String, Long>> achieved = new HashMap<>();
	/** Share texts: type (1 news, 2 sport result), title, content, url, uptime (epoch seconds). */
	public final List<JSONObject> shareConfigs = new ArrayList<>();

	PblEndpoints(StubServer server) {
		long now = System.currentTimeMillis() / 1000;
		medals.add(medal("1", 1, "初次起跑", "完成第一次运动", "迈出了第一步", "恭喜你完成了第一次运动", now));
		medals.add(medal("2", 2, "十公里", "累计跑步 10 公里", "累计跑满 10 公里", "恭喜你累计跑满 10 公里", now));
		medals.add(medal("3", 3, "坚持一周", "连续 7 天运动", "连续运动一周", "恭喜你连续运动一周", now));
		shareConfigs.add(shareConfig(1, "运动资讯", "一起来看看这篇运动资讯", "http://www.vendor.example/news.html", now));
		shareConfigs.add(shareConfig(2, "我的运动成绩", "我刚完成了一次运动，快来看看吧", "http://www.vendor.example/sport.html", now));
		server.route("/index.php/pbl/userMedal/getMyMedal", this::getMyMedal);
		server.route("/index.php/pbl/share/getShareConfig", this::getShareConfig);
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
}
