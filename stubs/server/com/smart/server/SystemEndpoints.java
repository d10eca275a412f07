/*
 * Stand-in for the backend's system module: the app configuration the app reads at start
 * (com.smart.data.SysConfigNetHelper).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONObject;

public class SystemEndpoints {

	/** The configuration the server hands out; tests change it to see the app follow. */
	public final JSONObject config = new JSONObject();

	SystemEndpoints(StubServer server) {
		config.put("denyAppVersion", "");
		config.put("appleStoreReviewVersion", "");
		config.put("isShowShop", 0);
		config.put("recommendBuyUrl", "http://www.vendor.example/product.html");
		config.put("isShowIntegral", 0);
		server.route("/index.php/system/appconfig/conf", request -> {
			JSONObject json = StubServer.answer(1);
			json.putAll(config);
			return json.toJSONString();
		});
	}
}
