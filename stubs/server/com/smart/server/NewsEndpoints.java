/*
 * Stand-in for the backend's news module: the navigation of the news tab
 * (com.smart.util.Constant.NEWS_NAVS, read by com.smart.data.SysConfigNetHelper.getNewsNav).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsEndpoints {

	/** The news tabs in their order: id, name. */
	public final List<JSONObject> navs = new ArrayList<>();

	NewsEndpoints(StubServer server) {
		navs.add(nav("1", "推荐"));
		navs.add(nav("2", "跑步"));
		navs.add(nav("3", "健身"));
		server.route("/index.php/news/news/getNavs", request -> {
			JSONObject json = StubServer.answer(1);
			json.put("json", new JSONArray(new ArrayList<Object>(navs)));
			return json.toJSONString();
		});
	}

	private static JSONObject nav(String id, String name) {
		JSONObject nav = new JSONObject();
		nav.put("id", id);
		nav.put("name", name);
		return nav;
	}
}
